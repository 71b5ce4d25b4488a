/*
 * Robolectric test that launches CashResultFragment through ActivityLauncher with a serialized
 * cash result. It builds the CommonActivity host from the started intent and checks the fields
 * shown, the title and the finish button. No server is used, so only the activity stack is cleared
 * afterwards.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal result opened the way TFWCashFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class CashResultFragmentTest {

    @After
    public void clearStack() {
        new LazyActivityManager().clear();
    }

    @Test
    public void showsTheAcceptedWithdrawalAndFinishes() {
        TFWCashResultResponseModel.CashResult result = new TFWCashResultResponseModel.CashResult();
        result.setBillamount("100");
        result.setFee("2");
        result.setBank("招商银行(6789)");
        // The empty reach date must be shown as -- below.
        result.setReachdate("");
        result.setOrdernumber("CW20260001");
        TFWCashResultResponseModel response = new TFWCashResultResponseModel();
        response.setData(result);
        Bundle bundle = new Bundle();
        // The whole response model, not only its data, goes under this key.
        bundle.putSerializable("cash_result_info", response);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launch(from, CashResultFragment.class, bundle);
        Intent started = shadowOf(from).getNextStartedActivity();
        // ActivityLauncher starts a CommonActivity that hosts the fragment, so the host is built
        // from that started intent.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // Idling the main looper runs posted work, so the fragment's views are filled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Amounts are shown with two decimals: 100 becomes 100.00 and 2 becomes 2.00.
        assertEquals("100.00", text(host, R.id.tv_cash_result_amount));
        assertEquals("2.00", text(host, R.id.tv_cash_result_fee));
        assertEquals("招商银行(6789)", text(host, R.id.tv_cash_result_bank));
        assertEquals("--", text(host, R.id.tv_cash_result_reach_date));
        assertEquals("CW20260001", text(host, R.id.tv_cash_result_order));
        // The title is set on the host's support action bar.
        assertEquals("提现结果", host.getSupportActionBar().getTitle().toString());

        host.findViewById(R.id.btn_cash_result_finish).performClick();
        assertTrue(host.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
