package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;

import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Resetting the pay password starts with an SMS code to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ResetPayPasswordActivityTest {

    private ActivityController<ResetPayPasswordActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void sendsTheSmsCode() throws Exception {
        StubState.Account account = LoggedIn.login();
        controller = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup();
        ResetPayPasswordActivity screen = controller.get();
        screen.findViewById(R.id.scr1_btn_reset_pay_password).performClick();
        assertEquals(screen.getString(R.string.scr1_reset_input_hint), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.scr1_btn_pay_send_sms).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        LoggedIn.await(() -> screen.getString(R.string.scr1_code_sent).equals(ShadowToast.getTextOfLatestToast()));
    }
}
