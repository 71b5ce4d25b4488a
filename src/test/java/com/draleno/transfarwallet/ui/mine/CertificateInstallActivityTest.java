/*
 * Robolectric tests of installing a digital certificate, run on an account that requires one
 * (certRequired) and has the pay password 147258. The home screen records the need in the
 * ISNEEDALERTCERTDIALOG pref. Deposit, scan and transfer then show the install tip, and
 * CertificateInstallActivity installs with the SMS code and pay password. restart() clears the
 * application's certificate client so later code works from what was stored. deposit() shows that
 * payments signed by that client are accepted. last() and the server's call log let the tests
 * check which requests went out and with which parameters.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.ChannelInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Digital certificates: with none installed where the account needs one, the payment keys ask
 * for it; installing it (SMS code and pay password) issues a certificate for the device's key,
 * kept in the app's storage, which home and mine then find and which signs payments; a refused
 * attempt leaves no key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CertificateInstallActivityTest {

    // Set up with a pay password and the certificate requirement before any screen opens, so every
    // test starts from an account that needs a certificate.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "147258";
        account.certRequired = true;
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void depositAsksForACertificateAndTheInstalledOneSignsPaymentsAfterARestart() throws Exception {
        // Built through a controller rather than MainScreen.open, so the test can later pause and
        // resume the same activity.
        ActivityController<TFWMainActivity> controller = Robolectric.buildActivity(TFWMainActivity.class).setup();
        TFWMainActivity main = controller.get();
        // The pref and the function grid both come from asynchronous loads; tapping earlier could
        // find no grid or no certificate requirement yet.
        LoggedIn.await(() -> StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false) && MainScreen.functions(main) != null);
        // The activity that tapFunction returns is the one the install screen is started from,
        // found by next(from).
        Activity from = MainScreen.tapFunction(main, "充值");
        assertApplyDialog(main);
        // The right button accepts the install tip and opens CertificateInstallActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        CertificateInstallActivity screen = (CertificateInstallActivity) MainScreen.next(from);
        screen.findViewById(R.id.scr3_btn_cert_send_code).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        // The SMS request must name the certificate purpose; last() takes the most recent
        // send_message call.
        assertEquals("星云宝申请证书", last("send_message").param("type"));
        install(screen, StubServer.state().lastCode(account.mobile, "sms"), "147258");
        LoggedIn.await(screen::isFinishing);
        // Exactly one certificate was issued for the account.
        assertEquals(1, account.certs.size());

        restart();
        // back on the home page it asks again and finds the device's certificate; deposit opens
        controller.pause().resume();
        // A second query_user_cert shows the resume asked again; the pref turning false shows the
        // stored certificate was found.
        LoggedIn.await(() -> StubServer.calls().stream().filter(c -> "query_user_cert".equals(c.name)).count() >= 2);
        LoggedIn.await(() -> !StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", true));
        MainScreen.tapFunction(main, "充值");
        // With the certificate in place, deposit opens DepositActivity directly instead of the
        // install tip.
        assertEquals(DepositActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the mine page asks too
        StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG", true);
        main.switchTab(1);
        LoggedIn.await(() -> !StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", true));

        // the stand-in checks certsign against the issued certificate's key
        assertEquals("", deposit());
        // A 100 deposit leaves the balance at 1100. compareTo is used so a scale such as 1100.00
        // still matches.
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void scanAndTransferAskForTheCertificateToo() throws Exception {
        // Without the camera permission the scan tap could stop at a permission request before the
        // certificate check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        TFWMainActivity main = MainScreen.open();
        LoggedIn.await(() -> StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false));
        MainScreen.home(main).getView().findViewById(R.id.layout_scan).performClick();
        // The dialog is polled until it has its content view, which assertApplyDialog reads.
        LoggedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        assertApplyDialog(main);
        // The scan dialog is dismissed so the transfer tap shows a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        MainScreen.tapFunction(main, "转账");
        assertApplyDialog(main);
        // Declining with the left button starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCodeThatWasNeverSentIssuesNothing() throws Exception {
        // No code is sent first, so the typed one cannot match anything the server issued.
        CertificateInstallActivity screen = Robolectric.buildActivity(CertificateInstallActivity.class).setup().get();
        install(screen, "123456", "147258");
        // Waiting for apply_cert proves the request was made and refused, not merely not yet sent.
        LoggedIn.await(() -> last("apply_cert") != null);

        assertFalse(screen.isFinishing());
        assertEquals(0, account.certs.size());
    }

    @Test
    public void aWrongPayPasswordIssuesNothingAndLeavesNoKeyToSignWith() throws Exception {
        CertificateInstallActivity screen = Robolectric.buildActivity(CertificateInstallActivity.class).setup().get();
        screen.findViewById(R.id.scr3_btn_cert_send_code).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        // Correct code, wrong pay password: the server refuses with the pay password error toast.
        install(screen, StubServer.state().lastCode(account.mobile, "sms"), "000000");
        LoggedIn.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertEquals(0, account.certs.size());
        assertEquals(0, WalletApplication.instance().getIKeyImpl().a("", "", "", 0, 0).length);
        // the next attempt's key is the one payments are signed with
        install(screen, StubServer.state().lastCode(account.mobile, "sms"), "147258");
        LoggedIn.await(screen::isFinishing);
        assertEquals("", deposit());
    }

    /** The app restarts: the certificate client, which the application holds, starts anew from the app's storage. */
    private static void restart() throws ReflectiveOperationException {
        // Only the application's private iKeyImpl field is cleared; nothing kept in the app's
        // storage is touched.
        Field client = WalletApplication.class.getDeclaredField("iKeyImpl");
        client.setAccessible(true);
        client.set(WalletApplication.instance(), null);
    }

    /** A quick-pay deposit of 100.00 by a bound card, signed by the app's certificate client: "" when paid, else the server's message. */
    private String deposit() throws InterruptedException {
        // The channel carries the certificate code of a bound card; bindCard(account, true)
        // returns the card's fields as a map.
        ChannelInfo channel = new ChannelInfo();
        channel.setBankaccountcertcode((String) LoggedIn.bindCard(account, true).get("bankaccountcertcode"));
        // A bare activity supplies the context that the API call's provider lambda hands out.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callbacks set the result from inside the anonymous class.
        // It stays null until either callback runs, which the await below polls for.
        String[] result = new String[1];
        // The amount "100" and the pay password 147258 are fixed here, and the current certificate
        // client is passed so the request is signed with its key.
        WalletApi.getInstance().rechargeWithoutCertcode(() -> from, channel, "100", "147258", "", WalletApplication.instance().getIKeyImpl(), new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel model) {
                result[0] = "";
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                result[0] = errorMsg;
            }
        });
        LoggedIn.await(() -> result[0] != null);
        return result[0];
    }

    /** Types the SMS code and the pay password (on the PassGuard box) and taps install. */
    private static void install(CertificateInstallActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.scr3_edit_cert_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edit_paypassword)).setText(password);
        // Both fields are filled before the tap, since install reads them when clicked.
        screen.findViewById(R.id.scr3_btn_cert_install).performClick();
    }

    private static void assertApplyDialog(Activity main) {
        // The latest dialog must be showing and carry certificate_install_tip as its content,
        // which makes it the install tip and not some other dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.certificate_install_tip), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
    }

    private static StubCall last(String name) {
        // Keeps overwriting so the last matching call wins; null when the server never saw the
        // name.
        StubCall found = null;
        for (StubCall call : StubServer.calls()) {
            if (name.equals(call.name)) {
                found = call;
            }
        }
        return found;
    }
}
