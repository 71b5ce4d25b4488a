/*
 * Runs two payment flows end to end against StubServer, with a logged-in account that has a bound
 * quick-pay card. Each test sets the account's ID card expiry date first, and that date drives the
 * cert_status answer. The expired case opens the red-packet function from the main screen and
 * checks the blocking dialog and its upload button. It then moves the expiry ten years ahead and
 * checks that the page opens again with no dialog. The soon-expiring case goes through the deposit
 * form and its fee dialog, checks the warning text, and checks that the flow goes on to the pay
 * password host.
 */
package com.draleno.transfarwallet.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.mine.UploadPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The ID card's expiry before a payment (cert_status): an expired card blocks the red-packet page
 * and asks for a new one; one that expires soon warns before a deposit, which then goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CertificateDialogUtilTest {

    // This is the server state's own entry, so setting its fields in the middle of a test changes
    // later answers; the first test relies on this.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        // quickPay true stores the card as certified and as a fast card.
        LoggedIn.bindCard(account, true);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        // Stops the server that LoggedIn.login started, so the next setUp starts it again.
        StubServer.stop();
    }

    @Test
    public void anExpiredCardBlocksTheRedPacketPageUntilANewOneIsUploaded() throws Exception {
        // Yesterday's date, in LocalDate's yyyy-MM-dd form, so the card expired one day ago.
        account.idCardExpiryDate = LocalDate.now().minusDays(1).toString();
        // Puts the function into the server's function list so tapFunction can find it, either on
        // the grid or behind more.
        StubServer.state().addFunction("生活服务", "口令红包", "");
        TFWMainActivity main = MainScreen.open();
        Activity from = MainScreen.tapFunction(main, "口令红包");
        CommonWebViewActivity page = (CommonWebViewActivity) MainScreen.next(from);
        // certificateDialog waits until a showing dialog with a tv_title appears and returns it.
        Dialog dialog = certificateDialog();
        assertEquals("您的身份证已过期，请上传新的身份证照片后再交易", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The right button must start UploadPhotoActivity and finish the page that asked.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(UploadPhotoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        account.idCardExpiryDate = LocalDate.now().plusYears(10).toString(); // as the upload of a new card leaves it
        MainScreen.tapFunction(main, "口令红包");
        CommonWebViewActivity again = (CommonWebViewActivity) MainScreen.next(from);
        // The count is 2 because the calls list still holds the first page's call, so a second
        // call shows that the check ran again for the new page.
        LoggedIn.await(() -> StubServer.calls().stream().filter(c -> "cert_status".equals(c.name)).count() == 2);
        LoggedIn.await(() -> true);
        // Any dialog still showing with a tv_title would be a certificate dialog, so none of them
        // may be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.tv_title) != null);
        }
        assertFalse(again.isFinishing());
    }

    @Test
    public void aCardThatExpiresSoonWarnsAndTheDepositGoesOn() throws Exception {
        // Twenty days ahead means not yet expired, so the expected outcome is a warning that lets
        // the deposit continue rather than a block.
        account.idCardExpiryDate = LocalDate.now().plusDays(20).toString();
        TFWMainActivity main = MainScreen.open();
        DepositActivity deposit = (DepositActivity) MainScreen.next(MainScreen.tapFunction(main, "充值"));
        // Waits for the bank row to be filled before the amount is typed and next is tapped.
        LoggedIn.await(() -> ((TextView) deposit.findViewById(R.id.tv_deposit_bank)).getText().length() > 0);
        ((EditText) deposit.findViewById(R.id.edit_price)).setText("100");
        deposit.findViewById(R.id.button_deposit_next).performClick();
        // The fee dialog is a DialogFragment whose view exists only after the looper has created
        // it, so the wait covers both the fragment and its view.
        LoggedIn.await(() -> feeDialog(deposit) != null && feeDialog(deposit).getView() != null);
        // Confirming the fee dialog is the step after which the test expects the certificate
        // dialog.
        feeDialog(deposit).getView().findViewById(R.id.btn_pop_cash).performClick();

        Dialog dialog = certificateDialog();
        // The warning embeds the stored expiry date as it is, so it must read the same yyyy-MM-dd
        // string set above.
        assertEquals("您的身份证将于" + account.idCardExpiryDate + "过期，请及时上传新的身份证照片",
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The left button closes the warning, and the flow must then start its next screen.
        dialog.findViewById(R.id.btn_left).performClick();
        LoggedIn.await(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        // the deposit goes on to its pay password
        assertEquals(CommonActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
    }

    /** The dialog CertificateDialogUtil shows once cert_status answers. */
    private static Dialog certificateDialog() throws InterruptedException {
        // A dialog without a tv_title, or one already dismissed, is not accepted.
        LoggedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static DialogFragment feeDialog(DepositActivity deposit) {
        // Returns the first DialogFragment in the manager's list, or null before one has been
        // added.
        for (Fragment fragment : deposit.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
