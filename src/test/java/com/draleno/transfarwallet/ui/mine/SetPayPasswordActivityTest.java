/*
 * Tests the home gate's pay-password step. A freshly logged-in account has no trade password, so
 * tapping the deposit function opens the set-pay-password screen instead of the deposit screen.
 * The test first sends an SMS code and submits a wrong one, which must leave the password unset.
 * It then asks for a voice code through the not-received dialog and submits that code, after which
 * the password is stored. A second tap on deposit checks that the gate now lets the user through
 * to the deposit screen.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home gate asks a user without a pay password to set one, with the SMS or the voice code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SetPayPasswordActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void setsThePayPasswordAndTheGateLetsOn() throws Exception {
        StubState.Account account = LoggedIn.login();
        TFWMainActivity main = MainScreen.open();
        // While the account has no trade password, this tap opens the pay-password screen, which
        // the next line casts to.
        MainScreen.tapFunction(main, "充值");
        SetPayPasswordActivity screen = (SetPayPasswordActivity) MainScreen.next(main);
        EditText code = screen.findViewById(R.id.edit_code);
        ((EditText) screen.findViewById(R.id.edit_paypassword)).setText("123456");

        screen.findViewById(R.id.tv_code).performClick();
        // lastCode stays null until the server has issued an SMS code to this mobile, so this
        // waits for the send request to finish.
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        // This is not the issued code, so the server rejects it and the password must stay unset.
        code.setText("00000");
        screen.findViewById(R.id.button_finish).performClick();
        LoggedIn.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(account.tradePassword);

        screen.findViewById(R.id.tv_not_receive).performClick();
        // The not-received link opens a dialog whose text is checked against yy_content; its right
        // button requests a voice code.
        MainScreen.tapInDialog(R.id.btn_right, screen.getString(R.string.yy_content));
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "voice") != null);
        // The voice code, not the earlier SMS one, is the code that is now accepted.
        code.setText(StubServer.state().lastCode(account.mobile, "voice"));
        screen.findViewById(R.id.button_finish).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals("123456", account.tradePassword);

        // The same tap as at the start now opens the deposit screen, which shows the gate passed.
        MainScreen.tapFunction(main, "充值");
        assertEquals(DepositActivity.class.getName(), MainScreen.next(main).getClass().getName());
    }
}
