package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.PayResultInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** A merchant order asking for SMS auth: the code is sent, typed and checked, then the process page waits for the push. */
@RunWith(RobolectricTestRunner.class)
public class TFWQRCodeVertifyFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void paysTheOrderWithTheSmsCodeAndWaitsForTheResult() throws Exception {
        StubState.Account account = LoggedIn.login();
        StubServer.state().consumeOrders.put("C1", new String[]{account.partyid, "30"});
        PayResultInfo order = new PayResultInfo();
        order.setAuthtype("02");
        order.setBusinessnumber("C1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("payResultInfo", order);
        bundle.putString("phoneNumber", account.mobile);
        bundle.putString("password", "");
        bundle.putString("fingerid", "");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.launchForResult(0, from, TFWQRCodeVertifyFragment.class, bundle);
        CommonActivity verify = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) verify.findViewById(R.id.tv_pay_verify_phone)).getText().toString().contains("138****8000"));
        assertFalse(verify.findViewById(R.id.btn_pay_verify_confirm).isEnabled());

        verify.findViewById(R.id.tv_pay_verify_resend).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        ((EditText) verify.findViewById(R.id.edit_pay_verify_code)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        verify.findViewById(R.id.btn_pay_verify_confirm).performClick();
        Intent[] next = new Intent[1];
        LoggedIn.await(() -> (next[0] = shadowOf(verify).peekNextStartedActivity()) != null);
        assertEquals(0, new BigDecimal("970").compareTo(account.balance));

        CommonActivity process = Robolectric.buildActivity(CommonActivity.class, next[0]).setup().get();
        TextView balance = process.findViewById(R.id.tv_pay_process_balance);
        LoggedIn.await(() -> balance.getText().toString().contains("970.00"));
        PayResultInfo paid = new PayResultInfo();
        paid.setTransactionamount("30");
        LocalBroadcastManager.getInstance(process).sendBroadcast(
                new Intent("com.draleno.ACTION_CONSUME_SUCCESS").putExtra("PayResultInfo", paid));
        LoggedIn.await(process::isFinishing);
        assertEquals(PayResultActivity.class.getName(), shadowOf(process).getNextStartedActivity().getComponent().getClassName());
    }
}
