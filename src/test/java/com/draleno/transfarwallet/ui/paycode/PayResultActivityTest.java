package com.draleno.transfarwallet.ui.paycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bradeno.wallet.library.model.PayResultInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay result opened the way the pay code screen opens it on a consume push. */
@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
    }

    @Test
    public void showsThePaidAmountsAndFinishes() {
        PayResultInfo info = new PayResultInfo();
        info.setTransactionamount("18.5");
        info.setBillamount("20");
        info.setDiscount("1.5");
        info.setTransactiondate("2026-01-02 12:00:00");
        info.setBusinessnumber("C20260001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayResultActivity.start(from, info);
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        assertEquals("18.50", text(screen, R.id.tv_pay_result_amount));
        assertEquals("20.00", text(screen, R.id.tv_pay_result_bill_amount));
        assertEquals("1.50", text(screen, R.id.tv_pay_result_discount));
        assertEquals("2026-01-02 12:00:00", text(screen, R.id.tv_pay_result_date));
        assertEquals("C20260001", text(screen, R.id.tv_pay_result_order));
        screen.findViewById(R.id.btn_pay_result_finish).performClick();
        assertTrue(screen.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
