/*
 * Tests the settings screen reached from the mine page, with every request answered by the stub
 * server and every result read back from the account record or from preferences. The fingerprint
 * tests use a shadow sensor and must wait until the screen's own fingerprint query is answered
 * before they flip the switch, so a late answer cannot undo the change. openFromSettings is the
 * shared path from the mine page to a settings row's screen and is package-visible for other
 * tests. The phone-change test runs a two-step form, first for the old number and then for the new
 * one. It ends by checking which credentials still log in.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;


/**
 * Settings, from the mine page: the fingerprint-pay switch (its state from the server, on after
 * the pay password, off), changing the bound phone, binding an e-mail, logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class SettingActivityTest {

    // Differs from StubState.DEMO_MOBILE, so the old and new logins can be told apart after the
    // change.
    private static final String NEW_MOBILE = "13900002222";

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    /** Mine page → settings → the row: the screen it opens. */
    static Activity openFromSettings(TFWMainActivity main, int row) throws InterruptedException {
        // tapMine taps the mine page's settings icon and returns the settings activity it opens.
        Activity settings = MainScreen.tapMine(main, R.id.ivSetting);
        settings.findViewById(row).performClick();
        // next returns the activity the row started, so callers get the row's target screen.
        return MainScreen.next(settings);
    }

    /**
     * Waits until the screen has the answer to its own fingerprint query: the switch starts from
     * the home page's flag, and a later answer would turn it back after the test's change.
     */
    private static void awaitFingerprintQuery() throws InterruptedException {
        // Both conditions are needed: the call must have been made and must no longer be in
        // flight, because the call list alone turns true before the answer arrives.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "queryUserFingerprint".equals(c.name))
                && !WalletApplication.instance().getHttpDataManager().isRequesting(R.string.url_queryUserFingerprint));
        // Idling the main looper runs the answer's pending UI work, so the switch reflects the
        // server state before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fingerprintPayNeedsThePayPasswordAndThenPaymentsOfferIt() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "123456";
        // A pay password and a bound card are set up front because the deposit at the end needs a
        // bank shown and a payment step to reach.
        LoggedIn.bindCard(account, true);
        // The shadow sensor reports hardware and one enrolled fingerprint, so the app treats
        // fingerprint pay as possible.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        TFWMainActivity main = MainScreen.open();
        Activity settings = MainScreen.tapMine(main, R.id.ivSetting);
        Switch finger = settings.findViewById(R.id.scr1_switch_finger);
        awaitFingerprintQuery();
        assertFalse(finger.isChecked());

        // Checking the switch asks for the pay password; with a wrong one, the switch and the
        // server flag must both stay off.
        finger.setChecked(true);
        MainScreen.typePayPassword(settings, "000000");
        LoggedIn.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(finger.isChecked());
        assertFalse(account.fingerprintOpen);

        finger.setChecked(true);
        MainScreen.typePayPassword(settings, "123456");
        // The preference is read with a default of false, so a key that was never written cannot
        // pass the wait.
        LoggedIn.await(() -> account.fingerprintOpen && StaticPrefs.getBoolean("isopenfinger", false));
        assertTrue(finger.isChecked());

        // A deposit now asks for the finger instead of the pay password.
        MainScreen.tapFunction(main, "充值");
        Activity deposit = MainScreen.next(main);
        LoggedIn.await(() -> ((TextView) deposit.findViewById(R.id.tv_deposit_bank)).getText().length() > 0);
        ((EditText) deposit.findViewById(R.id.edit_price)).setText("100");
        deposit.findViewById(R.id.button_deposit_next).performClick();
        // Confirming the payment choice in the dialog leads to the payment step, which is where
        // the fingerprint check appears.
        MainScreen.tapInDialog(R.id.btn_pop_cash, null);
        // The fragment tagged fingerFragment shows that fingerprint is now offered for the
        // payment.
        LoggedIn.await(() -> deposit.getFragmentManager().findFragmentByTag("fingerFragment") != null);
    }

    @Test
    public void turnsFingerprintPayOff() throws Exception {
        StubState.Account account = LoggedIn.login();
        // The flag is turned on at the server before the screens open, so the switch must start
        // checked from the query's answer.
        account.fingerprintOpen = true;
        Activity settings = MainScreen.tapMine(MainScreen.open(), R.id.ivSetting);
        Switch finger = settings.findViewById(R.id.scr1_switch_finger);
        awaitFingerprintQuery();
        assertTrue(finger.isChecked());

        finger.setChecked(false);
        // Turning the switch off asks for no password. The preference default here is true, so
        // only an explicit false satisfies the wait.
        LoggedIn.await(() -> !account.fingerprintOpen && !StaticPrefs.getBoolean("isopenfinger", true));
    }

    @Test
    public void changesThePhoneTheAccountLogsInWith() throws Exception {
        StubState.Account account = LoggedIn.login();
        Activity screen = openFromSettings(MainScreen.open(), R.id.scr1_tv_bound_new_phone);
        // codeview1 is the old number's code view; its tv_code sends an SMS code to DEMO_MOBILE.
        screen.findViewById(R.id.codeview1).findViewById(R.id.tv_code).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(StubState.DEMO_MOBILE, "sms") != null);
        ((EditText) screen.findViewById(R.id.edit_code1)).setText(StubServer.state().lastCode(StubState.DEMO_MOBILE, "sms"));
        screen.findViewById(R.id.button_finish).performClick();
        // Without the agreement box checked, the finish button only raises the privacy toast, and
        // it does so at once, so no wait is needed.
        assertEquals("请阅读并同意隐私政策!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_agreed)).setChecked(true);
        screen.findViewById(R.id.button_finish).performClick();
        // The old-phone layout hides once the first step is accepted, and the form moves to
        // codeview2 for the new number.
        LoggedIn.await(() -> !screen.findViewById(R.id.layout_oldphonenumber).isShown());

        ((EditText) screen.findViewById(R.id.codeview2).findViewById(R.id.edit_phone)).setText(NEW_MOBILE);
        screen.findViewById(R.id.codeview2).findViewById(R.id.tv_code).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(NEW_MOBILE, "sms") != null);
        EditText newCode = screen.findViewById(R.id.edit_code2);
        // A code other than the one issued to NEW_MOBILE, so the server rejects it with the
        // wrong-code toast.
        newCode.setText("00000");
        screen.findViewById(R.id.button_finish).performClick();
        LoggedIn.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        newCode.setText(StubServer.state().lastCode(NEW_MOBILE, "sms"));
        screen.findViewById(R.id.button_finish).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals(NEW_MOBILE, account.mobile);
        // After the change, the new mobile with the unchanged password gets a token, and the old
        // mobile gets an empty one.
        assertTrue(!LoggedIn.token(NEW_MOBILE, StubState.DEMO_PASSWORD).isEmpty());
        assertEquals("", LoggedIn.token(StubState.DEMO_MOBILE, StubState.DEMO_PASSWORD));
    }

    @Test
    public void bindsAnEmail() throws Exception {
        StubState.Account account = LoggedIn.login();
        Activity screen = openFromSettings(MainScreen.open(), R.id.scr1_tv_bound_email);
        EditText email = screen.findViewById(R.id.edit_email);
        // Without an @ the screen rejects the address with the format toast, and nothing is
        // stored.
        email.setText("zhangsan.example.com");
        screen.findViewById(R.id.bar_righttv).performClick();
        LoggedIn.await(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        email.setText("zhangsan@example.com");
        screen.findViewById(R.id.bar_righttv).performClick();
        // The success dialog's right button is tapped; after that the account holds the address
        // and the screen is finishing.
        MainScreen.tapInDialog(R.id.btn_right, screen.getString(R.string.bound_email_success));
        assertEquals("zhangsan@example.com", account.email);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logsOut() throws Exception {
        LoggedIn.login();
        // The token saved at login is handed to ManagePasswordActivityTest.loggedOut, which makes
        // the same logout checks it uses for its own path.
        String token = StaticPrefs.getString("token");
        Activity settings = MainScreen.tapMine(MainScreen.open(), R.id.ivSetting);
        settings.findViewById(R.id.scr1_btn_logout).performClick();
        ManagePasswordActivityTest.loggedOut(settings, token);
    }
}
