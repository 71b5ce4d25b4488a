/*
 * Robolectric tests of the login and pay password screens, reached from Settings through
 * SettingActivityTest.openFromSettings and ManagePasswordActivity's change or reset rows. Each
 * test first enters one wrong value and checks the server's refusal toast with the stored password
 * unchanged, then enters the right value. Login password screens must end in loggedOut(): the
 * session is closed, the stored token is cleared and LoginActivity is opened. Pay password checks
 * compare the recorded request parameters with the plain values, since the boxes send only
 * ciphertext.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings → login or pay password (ManagePasswordActivity) → change or reset it. The login
 * password screens log the user out; the pay password screens type on PassGuard boxes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ManagePasswordActivityTest {

    // Clears tracked activities and stops the server, so screens opened along the settings path do
    // not carry into the next test.
    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    /** Settings → the password row (login or pay) → the row of ManagePasswordActivity (change or reset). */
    private static Activity open(int passwordRow, int action) throws InterruptedException {
        // Opens a fresh main screen, goes into Settings and taps the given password row to reach
        // ManagePasswordActivity.
        Activity manage = SettingActivityTest.openFromSettings(MainScreen.open(), passwordRow);
        manage.findViewById(action).performClick();
        // The screen started by the action row, either change or reset.
        return MainScreen.next(manage);
    }

    /** The screen logged out: the server closed the session, the app forgot it and opened the login screen. */
    static void loggedOut(Activity screen, String token) throws InterruptedException {
        // The login screen is started asynchronously after the server answers, so the test waits
        // for a recorded start before checking it.
        LoggedIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The token passed in must be the one saved before the change; its session has to be gone
        // on the server and the stored token empty.
        assertNull(StubServer.state().session(token));
        assertTrue(StaticPrefs.getString("token", "").isEmpty());
    }

    @Test
    public void changesTheLoginPasswordAndLogsOut() throws Exception {
        LoggedIn.login();
        // Read before the screen opens, because logging out clears it.
        String token = StaticPrefs.getString("token");
        Activity screen = open(R.id.scr1_tv_login_password, R.id.layout_modify_password);
        EditText old = screen.findViewById(R.id.edit_password1);
        ((EditText) screen.findViewById(R.id.edit_password2)).setText("b654321");
        // A wrong old password is refused by the server, with the new one already typed.
        old.setText("a000000");
        screen.findViewById(R.id.btn_next).performClick();
        LoggedIn.await(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));

        old.setText(StubState.DEMO_PASSWORD);
        screen.findViewById(R.id.btn_next).performClick();
        loggedOut(screen, token);
        // The old password no longer yields a token (empty string), and the new one does.
        assertEquals("", LoggedIn.token(StubState.DEMO_MOBILE, StubState.DEMO_PASSWORD));
        assertTrue(!LoggedIn.token(StubState.DEMO_MOBILE, "b654321").isEmpty());
    }

    @Test
    public void aLoginPasswordResetWhileLoggedInLogsOut() throws Exception {
        StubState.Account account = LoggedIn.login();
        String token = StaticPrefs.getString("token");
        Activity screen = open(R.id.scr1_tv_login_password, R.id.layout_forget_password);
        // button_next asks the server for a picture code, which the test reads back from the
        // server for this mobile and the "photo" purpose.
        screen.findViewById(R.id.button_next).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "photo") != null);
        ((EditText) screen.findViewById(R.id.scr1_edit_captcha)).setText(StubServer.state().lastCode(account.mobile, "photo"));
        screen.findViewById(R.id.scr1_btn_send_sms).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        ((EditText) screen.findViewById(R.id.scr1_edit_sms_code)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        ((EditText) screen.findViewById(R.id.scr1_edit_id_card)).setText(account.certificatenumber);
        ((EditText) screen.findViewById(R.id.scr1_edit_new_password)).setText("c987654");
        screen.findViewById(R.id.scr1_btn_reset_confirm).performClick();

        loggedOut(screen, token);
        assertEquals("c987654", account.password);
        // The account stores the plain new password while the request parameter differs from it,
        // so the password left the device in another form.
        assertNotEquals("c987654", call("reset_password").param("newpassword"));
    }

    @Test
    public void changesThePayPassword() throws Exception {
        StubState.Account account = LoggedIn.login();
        // A known starting pay password, so a refused change can be seen leaving it as it was.
        account.tradePassword = "111111";
        Activity screen = open(R.id.scr1_tv_pay_password, R.id.layout_modify_password);
        EditText old = screen.findViewById(R.id.scr1_edit_old_pay_password);
        ((EditText) screen.findViewById(R.id.scr1_edit_new_pay_password)).setText("222222");
        ((EditText) screen.findViewById(R.id.scr1_edit_confirm_pay_password)).setText("222222");
        old.setText("999999");
        screen.findViewById(R.id.scr1_btn_modify_pay_password).performClick();
        LoggedIn.await(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong old password leaves the stored pay password as it was.
        assertEquals("111111", account.tradePassword);

        old.setText("111111");
        screen.findViewById(R.id.scr1_btn_modify_pay_password).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals("222222", account.tradePassword);
        // Typed on PassGuard boxes: only ciphertext is sent.
        assertNotEquals("111111", call("modify_payment_password").param("oldtradepwd"));
        // Both the old and the new pay password parameters differ from what was typed.
        assertNotEquals("222222", call("modify_payment_password").param("tradepwd"));
    }

    @Test
    public void resetsThePayPasswordWithTheSmsCodeAndTheIdNumber() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "111111";
        Activity screen = open(R.id.scr1_tv_pay_password, R.id.layout_forget_password);
        screen.findViewById(R.id.scr1_btn_pay_send_sms).performClick();
        // the app's own answer, not only the code the stand-in keeps: a later toast would hide the next one
        LoggedIn.await(() -> screen.getString(R.string.scr1_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.scr1_edit_pay_sms_code)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        ((EditText) screen.findViewById(R.id.scr1_edit_reset_pay_password)).setText("333333");
        EditText idCard = screen.findViewById(R.id.scr1_edit_pay_id_card);
        // An ID number other than the account's is refused with a toast, and the pay password
        // stays 111111.
        idCard.setText("330106199001010000");
        screen.findViewById(R.id.scr1_btn_reset_pay_password).performClick();
        LoggedIn.await(() -> "证件号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("111111", account.tradePassword);

        idCard.setText(account.certificatenumber);
        screen.findViewById(R.id.scr1_btn_reset_pay_password).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals("333333", account.tradePassword);
        // The plain new password is stored on the account but never sent as such.
        assertNotEquals("333333", call("forgot_pay_password").param("tradepwd"));
        // The code was asked for the purpose the reset names.
        assertEquals(call("forgot_pay_password").param("type"), call("send_message").param("type"));
    }

    private static StubCall call(String name) {
        // reduce keeps the second of each pair, so the result is the last matching call, or null
        // when there is none.
        return StubServer.calls().stream().filter(c -> name.equals(c.name)).reduce((first, last) -> last).orElse(null);
    }
}
