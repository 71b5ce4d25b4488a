/*
 * Follows a split bill (分账) through the bill list's filter. After filtering, share rows are opened
 * with TFWBillListFragmentTest.openRow. The test checks whether the share screen offers the
 * order's split rows, then follows its two entries: the split rows list and the raw order.
 * Expected order data comes from StubServer.state().splitOrders. Login happens inside the test
 * because this class has no setup method.
 */
package com.draleno.transfarwallet.ui.bill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Split bills (分账) from the bill list's filter: a share, the order's split rows, its raw order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWFashionableDetailFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void aShareOpensTheOrdersSplitRowsAndItsRawOrder() throws Exception {
        LoggedIn.login();
        Activity list = TFWBillListFragmentTest.openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page of 25 is awaited before filtering, so the later count of 3 comes from the
        // filtered query's answer.
        LoggedIn.await(() -> rows.getAdapter().getItemCount() == 25);
        TFWBillListFragmentTest.pickType(list, "分账");
        LoggedIn.await(() -> rows.getAdapter().getItemCount() == 3);

        // the newest order's main payee is the other party: its split rows are not shown
        Activity share = TFWBillListFragmentTest.openRow(list, 0);
        assertEquals(View.GONE, share.findViewById(R.id.rl_fashionable_detai_list).getVisibility());

        // splitOrders holds the stub's orders behind the three shares; index 2 is the one opened
        // at row 2.
        List<Map<String, Object>> orders = StubServer.state().splitOrders;
        share = TFWBillListFragmentTest.openRow(list, 2);
        assertEquals("成功", text(share, R.id.tv_status));
        // The share shows +60.00 of an order whose raw amount, checked below, is +100.00.
        assertEquals("+60.00", text(share, R.id.tv_amount));
        assertEquals("王五", text(share, R.id.tv_name));
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_fashionable_detai_list).getVisibility());

        // The split rows entry opens a list whose heading counts 2 rows, matching the adapter's 2
        // items once the answer arrives.
        share.findViewById(R.id.rl_fashionable_detai_list).performClick();
        Activity splits = MainScreen.next(share);
        LoggedIn.await(() -> "共2笔分账流水".equals(text(splits, R.id.tv_amount)));
        assertEquals(2, ((RecyclerView) splits.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The raw order is opened from the same share screen after the split rows screen.
        // MainScreen.next(share) each time returns the latest activity started from share.
        share.findViewById(R.id.rl_raw_order).performClick();
        Activity raw = MainScreen.next(share);
        LoggedIn.await(() -> "+100.00".equals(text(raw, R.id.tv_amount)));
        assertEquals("王五", text(raw, R.id.tv_name));
        // The business number and payment method sit in the tv_right child of compound views, read
        // through the View overload of text.
        assertEquals(orders.get(2).get("businessnumber"), text(raw.findViewById(R.id.bdv_payment_order), R.id.tv_right));
        assertEquals("余额", text(raw.findViewById(R.id.bdv_payment_terms), R.id.tv_right));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Overload for views nested in a compound block such as bdv_payment_order, where ids repeat
    // across blocks and must be looked up inside one.
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
