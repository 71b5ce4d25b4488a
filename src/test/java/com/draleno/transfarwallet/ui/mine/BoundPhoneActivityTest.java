/*
 * Drives the home gate for an account without a bound phone through to BoundPhoneActivity. A short
 * number is refused on the device, a wrong SMS code is refused by the server, and the code the
 * server recorded binds the number. After that, the account logs in with the new number and the
 * same gate moves on to the pay password. tearDown clears tracked activities and stops the server.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An account without a bound phone: the home gate offers binding one (BoundPhoneActivity), the
 * code to the new number binds it and the account logs in with it; the gate then lets on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class BoundPhoneActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void theHomeGateBindsAPhone() throws Exception {
        StubState.Account account = LoggedIn.login();
        // With phoneBound false, tapping a home function brings up the binding prompt instead of
        // the function.
        account.phoneBound = false;
        TFWMainActivity main = MainScreen.open();
        MainScreen.tapFunction(main, "充值");
        // The right button of the dialog whose text is alert_bound_phonenumber leads to the
        // binding screen.
        MainScreen.tapInDialog(R.id.btn_right, main.getString(R.string.alert_bound_phonenumber));
        Activity screen = MainScreen.next(main);
        EditText phone = screen.findViewById(R.id.scr1_edit_bound_phone);
        EditText code = screen.findViewById(R.id.scr1_edit_bound_code);
        // A seven-digit number is refused before any request, so the toast is there at once
        // without waiting.
        phone.setText("1390000");
        screen.findViewById(R.id.scr1_btn_bound_send).performClick();
        assertEquals(screen.getString(R.string.scr1_phone_hint), ShadowToast.getTextOfLatestToast());

        phone.setText("13900001111");
        screen.findViewById(R.id.scr1_btn_bound_send).performClick();
        // the app's own answer, not only the code the stand-in keeps: a later toast would hide the next one
        LoggedIn.await(() -> screen.getString(R.string.scr1_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // A code the server never issued is refused, and no account exists for the new number
        // afterwards.
        code.setText("00000");
        screen.findViewById(R.id.scr1_btn_bound_confirm).performClick();
        LoggedIn.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StubServer.state().account("13900001111"));

        // The code the server recorded for this number and the "sms" purpose, as a user would read
        // it from the message.
        code.setText(StubServer.state().lastCode("13900001111", "sms"));
        screen.findViewById(R.id.scr1_btn_bound_confirm).performClick();
        // The screen finishes once binding succeeds. The account is then marked bound and a login
        // with the new number and the demo password returns a token.
        LoggedIn.await(screen::isFinishing);
        assertTrue(account.phoneBound);
        assertTrue(!LoggedIn.token("13900001111", StubState.DEMO_PASSWORD).isEmpty());

        // The gate now goes on to its next check: the pay password.
        MainScreen.tapFunction(main, "充值");
        // With no pay password set on the account, the next screen the gate opens is
        // SetPayPasswordActivity.
        assertEquals(SetPayPasswordActivity.class, MainScreen.next(main).getClass());
    }
}
