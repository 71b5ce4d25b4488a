/*
 * Tests the bill list opened from the home page's 账单明细 key: first page and load-more paging, the
 * type filter, the empty state and a red packet row without a sender. openList, openRow and
 * pickType are package-visible because the detail and split-bill tests drive the list through
 * them. Rows load asynchronously from the stub server, so every check waits on the adapter's count
 * or on a bound view holder. Only then does it read the models through item.
 */
package com.draleno.transfarwallet.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Map;

/** The bill list from the home page's "账单明细": pages, the type filter, the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWBillListFragmentTest {

    // The logged-in stub account; clearing or adding to its bills changes what the list receives.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void listsTheBillsPageByPageAndByType() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seeded account has 30 bills. The first page shows 25, and the newest, at position 0,
        // is a recharge.
        LoggedIn.await(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals("充值", item(rows, 0).getTransactiontype());

        // Scrolling a large offset reaches the bottom whatever the row height. That triggers
        // load-more, which fetches the remaining 5 for 30 in all. The adapter then reports
        // STATUS_END, meaning no further page is requested.
        rows.scrollBy(0, 100000);
        LoggedIn.await(() -> rows.getAdapter().getItemCount() == 30);
        assertEquals(BaseQuickAdapter.STATUS_END, ((BaseQuickAdapter) rows.getAdapter()).getLoadMoreStatus());

        // Picking 提现 replaces the rows with the filtered query's answer: the 5 withdrawals among
        // the 30 bills, each checked by type.
        pickType(list, "提现");
        LoggedIn.await(() -> rows.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("提现", item(rows, i).getTransactiontype());
        }
    }

    @Test
    public void noBillsShowTheEmptyState() throws Exception {
        // Emptied before the list opens, so the very first answer has no bills.
        account.bills.clear();
        Activity list = openList();
        // The empty view shows only after the empty answer arrives, so it is awaited before its
        // message and the zero count are checked.
        LoggedIn.await(() -> list.findViewById(R.id.loading_view_empty).isShown());
        assertEquals("没有记录", ((TextView) list.findViewById(R.id.loading_view_empty_message)).getText().toString());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRedPacketWithoutItsSenderShowsItsRow() throws Exception {
        Map<String, Object> packet = StubServer.state().addBill(account, "红包", "现金红包", new BigDecimal("8.88"), BigDecimal.ZERO, "in", "成功");
        // The sender's frompartyid is removed to check the row still renders. Its detail line then
        // joins a masked name, a hyphen and the business type.
        packet.remove("frompartyid");
        RecyclerView rows = openList().findViewById(R.id.recyclerView);
        LoggedIn.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("红包", item(rows, 0).getTransactiontype());
        assertEquals("*三-现金红包", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_detail)).getText().toString());
    }

    /** Opens the filter from the menu and taps a type on its grid. */
    static void pickType(Activity list, String type) {
        // Tapping the sift menu item opens a popup. Its content is found as the application's
        // latest popup window.
        shadowOf(list).clickMenuItem(R.id.sift);
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        // Each cell is built with getView(i, null, grid) because the grid is not laid out. It is
        // compared as a TextView, and the match is clicked with position and id both i.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (type.equals(((TextView) cell).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        // Reached only when no cell's text equals the type, failing the test with the missing
        // name.
        throw new AssertionError("no type " + type);
    }

    private static TFWBillListItemModel item(RecyclerView rows, int position) {
        // Reads the bound model from the BaseQuickAdapter, not from the row view, so it works for
        // rows not on screen.
        return (TFWBillListItemModel) ((BaseQuickAdapter) rows.getAdapter()).getItem(position);
    }

    /** The bill list as the home page's "账单明细" opens it. */
    static Activity openList() throws Exception {
        // Opens the main screen, taps 账单明细 and returns the activity that tap started.
        TFWMainActivity main = MainScreen.open();
        return MainScreen.next(MainScreen.tapFunction(main, "账单明细"));
    }

    /** Taps the row at the position once it is shown and returns the screen it opens. */
    static Activity openRow(Activity list, int position) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // RecyclerView binds only rows near the viewport, so the row is scrolled to first. Its
        // view holder is awaited before being clicked; otherwise findViewHolderForAdapterPosition
        // returns null.
        LoggedIn.await(() -> rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        LoggedIn.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the screen the row's click started, such as a bill detail or split-bill share.
        return MainScreen.next(list);
    }
}
