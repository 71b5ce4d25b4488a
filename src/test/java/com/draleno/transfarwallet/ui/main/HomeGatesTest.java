/*
 * Drives the logged-in main screen against the stub server to check the gates a home function must
 * pass, in the order the home page applies them. Each test changes fields on the shared
 * StubState.Account. It then switches from the mine tab back to home so the home page fetches its
 * flags again, and waits until the preference the page writes from those flags shows the new
 * value. The first test walks one function key through every gate until the key reaches its own
 * screen. The others cover the re-authentication dialog and the hint to change an old pay
 * password. tearDown clears the activity stack and stops the server so each test starts from a
 * fresh login.
 */
package com.draleno.transfarwallet.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradeno.wallet.library.common.UserPrefs;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What the home page asks of an account before a job, from the flags the server gives with the
 * home page: a bound phone, a verified identity, a normal account, a pay password, a certificate
 * where the policy wants one; the re-authentication after six months without use; the hint to
 * change an old password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeGatesTest {

    // The account the stub server answers for in this login; setting a field here changes what the
    // next home page request reports.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void aFunctionOpensOnlyOnceTheAccountPassesEachCheck() throws Exception {
        TFWMainActivity main = MainScreen.open();
        // The account has no trade password yet, so the pay password gate comes first and the key
        // opens SetPayPasswordActivity before any other check.
        assertEquals("SetPayPasswordActivity", MainScreen.screen(MainScreen.started(MainScreen.tapFunction(main, "充值"))));

        account.tradePassword = "123456";
        account.phoneBound = false;
        // The default of true means a key that has not been written yet still counts as unchanged,
        // so the wait ends only once the refreshed flags have been stored.
        refresh(main, () -> !StaticPrefs.getBoolean("alertBindPhone", true));
        MainScreen.tapFunction(main, "充值");
        Dialog bindPhone = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_bound_phonenumber), ((TextView) bindPhone.findViewById(R.id.dialog_title)).getText().toString());
        bindPhone.findViewById(R.id.btn_right).performClick();
        // btn_right is the dialog key that leads on to binding; the next started screen is the
        // bind-phone one.
        assertEquals("BoundPhoneActivity", MainScreen.screen(MainScreen.started(main)));

        account.phoneBound = true;
        account.certificateAuthed = "0";
        // Waits on both flags from the same refresh, so the tap sees the phone gate open and the
        // identity gate closed rather than a half-stored state.
        refresh(main, () -> StaticPrefs.getBoolean("alertBindPhone", false) && !StaticPrefs.getBoolean("alertValidate", true));
        assertEquals("ValidateActivity", MainScreen.screen(MainScreen.started(MainScreen.tapFunction(main, "充值"))));

        account.certificateAuthed = "1";
        account.accountstatus = "冻结";
        account.reasoncode = "freeze101";
        // A frozen status with reason code freeze101 shows a dialog whose error code field reads
        // 101; the wait ends once that dialog is the latest.
        refresh(main, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_errorcode) != null);
        Dialog frozen = ShadowDialog.getLatestDialog();
        assertEquals("101", ((TextView) frozen.findViewById(R.id.tv_errorcode)).getText().toString());
        frozen.findViewById(R.id.img_close).performClick();
        MainScreen.tapFunction(main, "充值");
        // Closing the frozen dialog does not lift the gate: the next tap builds a new dialog
        // instance with the same code and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog() != frozen && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("101", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_errorcode)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // the certificate policy (query_user_cert) asks for a certificate the device doesn't hold
        account.accountstatus = "正常";
        account.certRequired = true;
        // The defaults "" and false keep missing keys from passing, so the tap below comes only
        // after both the normal status and the certificate flag are stored.
        refresh(main, () -> "正常".equals(StaticPrefs.getString("accountstatus", ""))
                && StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false));
        MainScreen.tapFunction(main, "充值");
        Dialog certificate = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.certificate_install_tip), ((TextView) certificate.findViewById(R.id.dialog_content)).getText().toString());
        certificate.findViewById(R.id.btn_right).performClick();
        assertEquals("CertificateInstallActivity", MainScreen.screen(MainScreen.started(main)));

        account.certRequired = false;
        refresh(main, () -> !StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", true));
        // With every flag cleared, the same key now reaches DepositActivity.
        assertEquals("DepositActivity", MainScreen.screen(MainScreen.started(MainScreen.tapFunction(main, "充值"))));
        // a withdrawal needs a debit card first
        MainScreen.tapFunction(main, "提现");
        Dialog bindCard = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.cash_alert_bind_card), ((TextView) bindCard.findViewById(R.id.dialog_title)).getText().toString());
        bindCard.findViewById(R.id.btn_right).performClick();
        Intent addCard = MainScreen.started(main);
        assertEquals("AddBankCardActivity", MainScreen.screen(addCard));
        // The withdrawal path starts the add-card screen with the tag cash.
        assertEquals("cash", addCard.getStringExtra("tag"));
    }

    @Test
    public void anAccountUnusedForSixMonthsIsAuthenticatedAgainOrLoggedOut() throws Exception {
        // Set before the main screen opens, so the first home page load already carries the flag.
        account.needAuth = true;
        TFWMainActivity main = MainScreen.open();
        AlertDialog ask = reAuthentication();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent verify = MainScreen.started(main);
        assertEquals("CommonWebViewActivity", MainScreen.screen(verify));
        assertTrue(verify.getStringExtra("url"), verify.getStringExtra("url").contains(main.getString(R.string.tfl_h5_verified)));
        // The verification page is opened with reCert=1 as the last query parameter.
        assertTrue(verify.getStringExtra("url").endsWith("&reCert=1"));

        // Choosing to verify does not end it: the dialog comes back on the next home refresh for
        // as long as the server still asks.
        refresh(main, () -> reAuthentication() != null);
        // The negative choice logs out: the login screen starts, the token is emptied and the main
        // screen finishes.
        reAuthentication().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("LoginActivity", MainScreen.screen(MainScreen.started(main)));
        assertTrue(TextUtils.isEmpty(UserPrefs.getToken()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHintToChangeAnOldPayPasswordStopsOnceSkipped() throws Exception {
        account.tradePassword = "123456";
        account.needResetTradePassword = true;
        TFWMainActivity main = MainScreen.open();
        // The hint is a DialogFragment whose dialog exists only after the fragment has been added,
        // so the wait checks both.
        LoggedIn.await(() -> hint(main) != null && hint(main).getDialog() != null);
        Dialog hint = hint(main).getDialog();
        // This hint is about the pay password, so the link to change the login password stays
        // hidden.
        assertFalse(hint.findViewById(R.id.tvChangeLoginPassword).isShown());

        ((CheckBox) hint.findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the box before skipping is what reaches the server; the account's
        // needResetTradePassword turns false.
        hint.findViewById(R.id.tvNotChange).performClick();
        LoggedIn.await(() -> hint(main) == null);
        assertFalse(account.needResetTradePassword);

        // Counted before the tab switch so the wait below can tell that a new home info call went
        // out.
        long homeInfos = calls("get_homepage_info");
        MainScreen.tab(main, 1);
        MainScreen.tab(main, 0);
        LoggedIn.await(() -> calls("get_homepage_info") > homeInfos);
        // Waits until the grid is filled again, so the new response has been handled before
        // asserting that no hint came back.
        LoggedIn.await(() -> MainScreen.functions(main).getCount() > 0);
        assertNull(hint(main));
    }

    /** Shows the home page again (mine tab, then home), which asks for the home page's flags anew, until they show the change. */
    private static void refresh(TFWMainActivity main, BooleanSupplier changed) throws InterruptedException {
        // The condition should be false before the switch; if it already holds, await returns at
        // once on stale state.
        MainScreen.tab(main, 1);
        MainScreen.tab(main, 0);
        LoggedIn.await(changed);
    }

    // Scans every dialog shown so far and returns the first still showing AlertDialog whose
    // message holds the re-authentication text, or null when none does; String.valueOf turns a
    // missing message into the text null so contains cannot throw.
    private static AlertDialog reAuthentication() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("重新实名认证")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static DialogFragment hint(TFWMainActivity main) {
        // Looked up by the hint class name as its tag; null before it is added and after it is
        // removed.
        return (DialogFragment) MainScreen.home(main).getChildFragmentManager().findFragmentByTag(TFWPasswordChangeHintDialog.class.getName());
    }

    private static long calls(String name) {
        // Counts every recorded call with that name since the server started, so callers compare
        // counts rather than test for one call.
        return StubServer.calls().stream().filter(call -> name.equals(call.name)).count();
    }
}
