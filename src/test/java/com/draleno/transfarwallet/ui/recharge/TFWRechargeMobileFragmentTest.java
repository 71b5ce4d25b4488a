/*
 * Tests mobile recharge through the home function key 手机充值. setUp opens the recharge page, types
 * the stub's demo number and waits for the product grid to fill from the server. The test orders
 * the first product, which charges the stub balance and opens the records list. It then checks the
 * first row, and checks that scrolling to the end asks for the next page, starting after the last
 * order shown.
 */
package com.draleno.transfarwallet.ui.recharge;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mobile recharge from the home key "手机充值": a full number loads its products; picking one
 * pays the order from the balance and opens the records, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWRechargeMobileFragmentTest {

    private StubState.Account account;
    private CommonActivity host;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        // The function key starts a CommonActivity that hosts the recharge page.
        host = (CommonActivity) MainScreen.next(MainScreen.tapFunction(MainScreen.open(), "手机充值"));
        ((EditText) host.findViewById(R.id.edit_recharge_phone_num)).setText(StubState.DEMO_MOBILE);
        grid = host.findViewById(R.id.grid_view_recharge);
        // Products load only for a full number, so a filled grid shows the typed number was taken.
        LoggedIn.await(() -> grid.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void ordersAProductAndListsTheOrdersMade() throws Exception {
        // The demo number gets six products, and its operator is named from the number.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("中国移动", ((TextView) host.findViewById(R.id.tv_recharge_contact_operator)).getText().toString());
        // Twenty older failed orders are added before ordering, so a first page of 20 rows leaves
        // one more for a later page.
        for (int i = 1; i <= 20; i++) {
            Map<String, Object> older = new LinkedHashMap<>();
            older.put("order_id", "old" + i);
            older.put("order_status", "FAILED");
            older.put("order_time", "2026-01-02 10:00:00");
            older.put("price", "19.90");
            older.put("mobile", StubState.DEMO_MOBILE);
            older.put("denomination", "20");
            older.put("operator", "CHINA_MOBILE");
            older.put("area", "全国");
            account.mobileOrders.add(older);
        }

        grid.performItemClick(null, 0, 0);
        CommonActivity records = (CommonActivity) MainScreen.next(host);
        // The first product costs 9.95, as its row shows: 1000 - 9.95 = 990.05.
        assertEquals(0, new BigDecimal("990.05").compareTo(account.balance));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The first page holds the new order on top, then old1 to old19, which leaves old20 for
        // the next page.
        LoggedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // The list is not laid out by itself here; measuring and laying it out gives it child
        // views to read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals("处理中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recharge_record_status)).getText().toString());
        // Money spent shows with a minus sign.
        assertEquals("-9.95", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price_recharge_record)).getText().toString());
        assertEquals("充值10元-" + StubState.DEMO_MOBILE + "-全国移动",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_info_recharge_record)).getText().toString());

        // Scrolling far past the end loads the next page, which brings the one order left, 21 rows
        // in all.
        list.scrollBy(0, 100000);
        LoggedIn.await(() -> list.getAdapter().getItemCount() == 21);
        StubCall last = StubServer.calls().get(StubServer.calls().size() - 1);
        // The next page is asked for from the last order shown, old19.
        assertEquals("old19", last.param("lastorderid"));
    }
}
