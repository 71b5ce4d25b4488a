/*
 * Opens the main screen for a logged-in account with a trade password and checks the home
 * fragment's content and navigation. It covers the function grid labels, the banners and finance
 * row from the stub server, the target of every function key and toolbar key, the header's two
 * toolbars on collapse and expand, and the loan entry. Rows of the home RecyclerView are found
 * through find, which scrolls and lays the list out by hand, since only laid-out rows have views.
 * Most checks tap a view and read the next started intent through MainScreen.started and
 * MainScreen.screen.
 */
package com.draleno.transfarwallet.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.uilib.view.pullloadmore.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home page after login: the function grid, the banners and the finance entry from the
 * server, each function key and toolbar button opening its screen, the loan entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWHomeFragmentTest {

    // The stub server's account for this login; tests set flags on it before opening the main
    // screen.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        // With a trade password set, function taps are not caught by the pay password gate, which
        // without one opens SetPayPasswordActivity.
        account.tradePassword = "123456";
        // Camera permission is granted up front for the scan routes the tests follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheFunctionsBannersAndFinance() throws Exception {
        TFWMainActivity main = MainScreen.open();

        GridView grid = MainScreen.functions(main);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh cell for each position, so every
            // label is read whatever the grid has laid out.
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_function)).getText().toString());
        }
        // Order matters: the grid must show exactly these eight keys in this order.
        assertEquals("[充值, 提现, 转账, 手机充值, 信用卡还款, 账单明细, 银联二维码, 更多]", labels.toString());

        ViewPager banners = ((com.bigkoo.convenientbanner.ConvenientBanner<?>) main.findViewById(R.id.home_banner)).getViewPager();
        // Both counts must reach two: the adapter has the data, and the children are the pages
        // that can be clicked.
        LoggedIn.await(() -> banners.getAdapter().getCount() == 2 && banners.getChildCount() == 2);
        Set<String> links = new HashSet<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            // Collected into a set, since the order of the pager's children need not match the
            // adapter's.
            links.add(MainScreen.started(main).getStringExtra("url"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(StubServer.url() + "/static/activity.html",
                StubServer.url() + "/static/deposit.html")), links);

        inList(main, R.id.img_home_application).performClick();
        assertEquals(StubServer.url() + "/static/application.html", MainScreen.started(main).getStringExtra("url"));

        // The finance row fills in after its own request, so the wait polls its text.
        LoggedIn.await(() -> "对接示例货币基金".equals(textInList(main, R.id.tv_home_finance_limit_info)));
        assertEquals("聚宝", textInList(main, R.id.tv_home_finance_title));
        inList(main, R.id.layout_home_finance).performClick();
        assertEquals(H5Urls.fundIntroduceUrl, MainScreen.started(main).getStringExtra("url"));
    }

    @Test
    public void eachFunctionKeyOpensItsScreen() throws Exception {
        // A card is bound so the withdrawal key passes its card check; the wait on
        // isBindDepositCard shows the home page has stored that.
        LoggedIn.bindCard(account, false);
        TFWMainActivity main = MainScreen.open();
        LoggedIn.await(() -> StaticPrefs.getBoolean("isBindDepositCard", false));

        String[][] keys = {{"充值", "DepositActivity"}, {"提现", "TFWCashFragment"}, {"转账", "TransferActivity"},
                {"手机充值", "TFWRechargeMobileFragment"}, {"信用卡还款", "CreditListActivity"},
                {"账单明细", "TFWBillListFragment"}, {"银联二维码", "TFWScanFragment"}};
        for (String[] key : keys) {
            // The label is the assertion message, so a failure names the key whose screen was
            // wrong.
            assertEquals(key[0], key[1], MainScreen.screen(MainScreen.started(MainScreen.tapFunction(main, key[0]))));
        }

        // "更多" opens all functions, grouped by their type, with the same targets
        Activity all = MainScreen.tapFunction(main, "园区服务");
        assertEquals(StubServer.url() + "/static/park.html", MainScreen.started(all).getStringExtra("url"));
        // The all-functions screen lists two groups, each with its own grid.
        ListView groups = all.findViewById(R.id.listview);
        assertEquals(2, groups.getAdapter().getCount());
        tapIn(groups, "违章查询");
        // The traffic violation page is opened with an app_stoken query parameter appended.
        assertTrue(MainScreen.started(all).getStringExtra("url").startsWith(H5Urls.trafficViolationUrl + "?app_stoken="));
        tapIn(groups, "提现");
        // A key on the all-functions screen opens the same screen as its home grid key.
        assertEquals("TFWCashFragment", MainScreen.screen(MainScreen.started(all)));
    }

    @Test
    public void toolbarOpensScanPayCodeReceiveCodeCardsAndMessages() throws Exception {
        TFWMainActivity main = MainScreen.open();

        main.findViewById(R.id.layout_scan).performClick();
        Intent scan = MainScreen.started(main);
        assertEquals("TFWScanFragment", MainScreen.screen(scan));
        main.findViewById(R.id.layout_cards).performClick();
        assertEquals("TicketActivity", MainScreen.screen(MainScreen.started(main)));
        main.findViewById(R.id.toolbar_message1).performClick();
        assertEquals("MessageActivity", MainScreen.screen(MainScreen.started(main)));

        // a personal user receives money only with a quick-pay or credit card
        main.findViewById(R.id.layout_gathering).performClick();
        // Without a quick-pay or credit card, the receive key shows a dialog instead of the
        // receive screen.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_gather_code_hint), ((TextView) bind.findViewById(R.id.dialog_title)).getText().toString());
        bind.findViewById(R.id.btn_right).performClick();
        Intent addCard = MainScreen.started(main);
        assertEquals("AddBankCardActivity", MainScreen.screen(addCard));
        // The add-card screen is started with the tag gather_code for this path.
        assertEquals("gather_code", addCard.getStringExtra("tag"));

        LoggedIn.bindCard(account, true);
        MainScreen.tab(main, 1);
        MainScreen.tab(main, 0);
        // The tab switch makes the home page fetch the card flags again; the wait ends once
        // isbindkuaijiebankcard is stored.
        LoggedIn.await(() -> StaticPrefs.getBoolean("isbindkuaijiebankcard", false));
        main.findViewById(R.id.layout_gathering).performClick();
        assertEquals("GatheringActivity", MainScreen.screen(MainScreen.started(main)));

        // the pay code's key is on the bar that shows once the header collapses
        MainScreen.tapHeaderKey(main, R.id.toolbar_paycode);
        assertEquals("PayCodeActivity", MainScreen.screen(MainScreen.started(main)));
    }

    @Test
    public void theHeaderShowsTheKeysBarWhenItCollapsesAndTheTitleBarWhenItExpands() throws Exception {
        TFWMainActivity main = MainScreen.open();
        View page = MainScreen.home(main).getView();
        AppBarLayout bar = page.findViewById(R.id.app_bar);
        ImageView message1 = page.findViewById(R.id.toolbar_message1);
        // While the header is expanded, the title bar's message key is the one shown.
        LoggedIn.await(() -> MainScreen.shown(message1));
        assertEquals(View.GONE, page.findViewById(R.id.toolbar2).getVisibility());

        // No animation, so the offset changes at once and the toolbar swap follows from that
        // change.
        bar.setExpanded(false, false);
        int[] keys = {R.id.toolbar_scan, R.id.toolbar_paycode, R.id.toolbar_gathering, R.id.toolbar_cards, R.id.toolbar_message2};
        // Once collapsed, all five keys of the second bar show and the first bar is gone.
        LoggedIn.await(() -> Arrays.stream(keys).allMatch(id -> MainScreen.shown(page.findViewById(id))));
        assertEquals(View.GONE, page.findViewById(R.id.toolbar1).getVisibility());

        bar.setExpanded(true, false);
        LoggedIn.await(() -> MainScreen.shown(message1));
        assertEquals(View.GONE, page.findViewById(R.id.toolbar2).getVisibility());
    }

    @Test
    public void loanEntryOpensTheLoanPageWhileTheLoanIsOnline() throws Exception {
        // loanWhite makes the finance row show the loan entry instead of the fund.
        account.loanWhite = true;
        TFWMainActivity main = MainScreen.open();
        LoggedIn.await(() -> "安心贷".equals(textInList(main, R.id.tv_home_finance_title)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_all).getVisibility());

        inList(main, R.id.layout_home_finance).performClick();
        assertEquals(H5Urls.borrowHomeUrl, MainScreen.started(main).getStringExtra("url"));

        // The loan's online state is checked at tap time: the same row now shows the not-ready
        // toast and starts nothing.
        StubServer.state().loanOnline = false;
        inList(main, R.id.layout_home_finance).performClick();
        LoggedIn.await(() -> main.getString(R.string.function_notready).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The view in the home list, once a user has scrolled to its row. */
    private static View inList(TFWMainActivity main, int id) throws InterruptedException {
        // Waits because the row may not exist until its data arrives.
        LoggedIn.await(() -> find(main, id) != null);
        return find(main, id);
    }

    private static String textInList(TFWMainActivity main, int id) {
        View view = find(main, id);
        // Returns null when the row is not found, so a wait can compare it with a fixed string.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Scrolls the home list row by row until the view with the id shows; null when none does. */
    private static View find(TFWMainActivity main, int id) {
        // PullLoadMoreRecyclerView wraps the RecyclerView that holds the rows.
        RecyclerView list = ((PullLoadMoreRecyclerView) MainScreen.home(main).getView().findViewById(R.id.listview)).getRecyclerView();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Robolectric does not lay the list out after a scroll, so it is measured and laid out
            // at its current size to bind the row at this position.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View view = list.findViewById(id);
            // isShown skips views that exist but are hidden, so only a row the user could see
            // counts.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the function with the label on the all-functions screen. */
    private static void tapIn(ListView groups, String label) {
        for (int g = 0; g < groups.getAdapter().getCount(); g++) {
            // Each group's row is built fresh with a null convertView, and its grid is searched
            // cell by cell.
            GridView grid = groups.getAdapter().getView(g, null, groups).findViewById(R.id.gridview_module);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (label.equals(((TextView) cell.findViewById(R.id.tv_function)).getText().toString())) {
                    // performItemClick runs the grid's item listener just as a tap would.
                    grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        // Fails the test with the label when no group holds it.
        throw new AssertionError("no function " + label);
    }
}
