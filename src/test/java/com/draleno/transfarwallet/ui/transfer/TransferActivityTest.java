/*
 * Drives the transfer flow under Robolectric against the stub server. Each test logs in a payer,
 * opens the transfer screen from the home function key, looks the payee up by number and then
 * confirms an amount. The money state lives in the StubServer Account objects, so assertions read
 * the payer's and payee's balances and bills straight from them. Lookups and payments complete
 * asynchronously, so every check first waits for a condition through LoggedIn.await. tearDown
 * resets the activity manager and stops the server after each test.
 */
package com.draleno.transfarwallet.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** Transfer from the home function key: the payee found by number, the amount paid with the pay password; or the fingerprint; an unknown number, the limits page, too little balance, a wrong password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TransferActivityTest {

    // The account the test logs in as. Its balance is expected to be 1000 before any transfer, so
    // a 100 transfer leaves 900.
    private StubState.Account payer;
    // The second stub account, which receives the money. It starts at 50.00, so it holds 150 after
    // 100 arrives and stays at 50 when nothing does.
    private StubState.Account payee;

    @Before
    public void setUp() throws Exception {
        payer = LoggedIn.login();
        // The pay password that the success paths type. aWrongPayPasswordMovesNothing relies on
        // 654321 differing from it.
        payer.tradePassword = "123456";
        // Registers the payee with the stub server. The last argument is the starting balance that
        // the tests compare against.
        payee = StubServer.state().addAccount("13900139000", "b123456", "李四", "50.00");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the activity manager and the stub server
        // are always reset before the next test logs in again.
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void movesTheAmountToThePayee() throws Exception {
        // A head image entry keyed 个性头像 for the payee. The test then expects the avatar to differ
        // from the default login_user_avatar.
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("keyname", "个性头像");
        head.put("url", "images/head/lisi.jpg");
        payee.images.add(head);
        Activity transfer = payeeFound("13900139000");
        // The payee's two-character real name is expected to show masked, as * followed by its
        // last character.
        assertEquals("*四", text(transfer, R.id.tv_nickname));
        ImageView avatar = transfer.findViewById(R.id.avatat);
        // The avatar loads asynchronously, so the test waits until the ImageView's drawable no
        // longer comes from the default resource.
        LoggedIn.await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.login_user_avatar);

        ((EditText) transfer.findViewById(R.id.edit_sum)).setText("100");
        ((EditText) transfer.findViewById(R.id.edit_info)).setText("午饭");
        // Confirm brings up the pay password entry, which MainScreen.typePayPassword then fills
        // in.
        transfer.findViewById(R.id.button_confirm).performClick();
        MainScreen.typePayPassword(transfer, "123456");

        // The activity finishing marks the end of the payment, and only then are the balances
        // read.
        LoggedIn.await(transfer::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 900 would not equal 900.00.
        assertEquals(0, new BigDecimal("900").compareTo(payer.balance));
        assertEquals(0, new BigDecimal("150").compareTo(payee.balance));
        // The payer's first bill is outgoing and carries the payee's name. The payee's first bill
        // is incoming and carries the payer's name and the remark typed in edit_info.
        assertEquals("out", payer.bills.get(0).get("cashflow"));
        assertEquals("李四", payer.bills.get(0).get("torealname"));
        assertEquals("in", payee.bills.get(0).get("cashflow"));
        assertEquals("张三", payee.bills.get(0).get("fromrealname"));
        assertEquals("午饭", payee.bills.get(0).get("description"));
    }

    @Test
    public void aFingerprintPaysWhereFingerprintPayIsOn() throws Exception {
        // Turns fingerprint pay on with the hardware detected and one fingerprint enrolled, so
        // confirm offers the fingerprint dialog instead of the password.
        ShadowFingerprintManager fingers = fingerprintPayOn(true);
        fingers.setDefaultFingerprints(1);
        Activity transfer = payeeFound(payee.mobile);
        ((EditText) transfer.findViewById(R.id.edit_sum)).setText("100");
        transfer.findViewById(R.id.button_confirm).performClick();
        // Waits until the fragment tagged fingerFragment is resumed, so that the success is fired
        // only once the dialog is on screen.
        LoggedIn.await(() -> transfer.getFragmentManager().findFragmentByTag("fingerFragment") != null
                && transfer.getFragmentManager().findFragmentByTag("fingerFragment").isResumed());
        // Robolectric's shadow reports a successful match to the pending authenticate call.
        fingers.authenticationSucceeds();

        LoggedIn.await(transfer::isFinishing);
        assertEquals(0, new BigDecimal("900").compareTo(payer.balance));
        assertEquals(0, new BigDecimal("150").compareTo(payee.balance));
    }

    @Test
    public void withoutFingerprintHardwareThePayPasswordPays() throws Exception {
        // Fingerprint pay is on but no hardware is detected, so the flow is expected to fall back
        // to the pay password.
        fingerprintPayOn(false);
        Activity transfer = payeeFound(payee.mobile);
        ((EditText) transfer.findViewById(R.id.edit_sum)).setText("100");
        transfer.findViewById(R.id.button_confirm).performClick();
        MainScreen.typePayPassword(transfer, "123456");

        LoggedIn.await(transfer::isFinishing);
        assertEquals(0, new BigDecimal("900").compareTo(payer.balance));
        assertEquals(0, new BigDecimal("150").compareTo(payee.balance));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessageAndTheLimitsOpenInH5() throws Exception {
        // Opens the transfer screen by hand rather than through payeeFound, because this first
        // number is expected to fail the lookup.
        Activity transfer = MainScreen.next(MainScreen.tapFunction(MainScreen.open(), "转账"));
        ((EditText) transfer.findViewById(R.id.edit_account)).setText("13700137000");
        transfer.findViewById(R.id.button_next).performClick();
        // The toast carries the server's message for an unknown account. edit_sum staying absent
        // shows that the screen never moved on to the amount step.
        LoggedIn.await(() -> "该账户不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(transfer.findViewById(R.id.edit_sum));

        ((EditText) transfer.findViewById(R.id.edit_account)).setText(payee.accountnumber);
        transfer.findViewById(R.id.button_next).performClick();
        LoggedIn.await(() -> transfer.findViewById(R.id.edit_sum) != null);
        // The title bar's right text opens the limits page in CommonWebViewActivity. Its URL is
        // H5Urls.accountsLimitedUrl followed by the login token.
        transfer.findViewById(R.id.bar_righttv).performClick();
        Intent web = shadowOf(transfer).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(H5Urls.accountsLimitedUrl + UserPrefs.getToken(), web.getStringExtra("url"));
    }

    @Test
    public void tooLittleBalanceOffersTheDeposit() throws Exception {
        Activity transfer = payeeFound(payee.mobile);
        ((EditText) transfer.findViewById(R.id.edit_sum)).setText("1000.01");
        transfer.findViewById(R.id.button_confirm).performClick();
        LoggedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // btn_right is the deposit choice. It starts DepositActivity and finishes the transfer
        // screen, and the payee's 50 is left untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        assertEquals(DepositActivity.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(transfer.isFinishing());
        assertEquals(0, new BigDecimal("50").compareTo(payee.balance));
    }

    @Test
    public void aWrongPayPasswordMovesNothing() throws Exception {
        Activity transfer = payeeFound(payee.mobile);
        ((EditText) transfer.findViewById(R.id.edit_sum)).setText("100");
        transfer.findViewById(R.id.button_confirm).performClick();
        MainScreen.typePayPassword(transfer, "654321");

        LoggedIn.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open so the user can try again. The payer keeps 1000 and the payee gets
        // no bill.
        assertFalse(transfer.isFinishing());
        assertEquals(0, new BigDecimal("1000").compareTo(payer.balance));
        assertTrue(payee.bills.isEmpty());
    }

    /** Turns fingerprint pay on, with the permission granted and the given hardware. */
    private ShadowFingerprintManager fingerprintPayOn(boolean hardwareDetected) {
        // Sets the fingerprint-pay flag on the payer's stub account.
        payer.fingerprintOpen = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Takes the FingerprintManager from the application context and returns its Robolectric
        // shadow, so tests can enrol fingerprints and fire authentication.
        ShadowFingerprintManager fingers = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(hardwareDetected);
        return fingers;
    }

    // Shared first step: open home, tap the 转账 key, move to the transfer screen, enter the number
    // and press next. It returns only once the amount field exists, meaning the lookup succeeded.
    private static Activity payeeFound(String number) throws InterruptedException {
        Activity transfer = MainScreen.next(MainScreen.tapFunction(MainScreen.open(), "转账"));
        ((EditText) transfer.findViewById(R.id.edit_account)).setText(number);
        transfer.findViewById(R.id.button_next).performClick();
        LoggedIn.await(() -> transfer.findViewById(R.id.edit_sum) != null);
        return transfer;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
