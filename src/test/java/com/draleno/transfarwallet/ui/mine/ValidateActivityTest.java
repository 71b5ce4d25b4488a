/*
 * Tests the identity-verification screens against the stub server, through three entry points. The
 * first is the deposit gate for an account not yet verified. The second is the dialog shown for a
 * frozen account. The third is the personal-info row for a verified account whose ID card has
 * expired. submit fills the real-name form and taps validate, and each test then waits for a toast
 * or for the screen to finish. gateGoesOn checks that the gate has moved on to the pay-password
 * step. uploadScreen gets an expired card to the upload screen with both sides already picked, for
 * the personal and the enterprise test.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;

/**
 * Verifying the identity: the home gate's real-name check, lifting a frozen account's limit, and
 * uploading the ID pictures again when the card has expired (personal and enterprise accounts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ValidateActivityTest {

    /** A 1×1 picture. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    // Fills the name and ID fields and taps validate without waiting; the caller waits for the
    // toast or for the screen to finish.
    private static void submit(Activity screen, String name, String idCard) {
        ((EditText) screen.findViewById(R.id.scr1_edit_real_name)).setText(name);
        ((EditText) screen.findViewById(R.id.scr1_edit_validate_id_card)).setText(idCard);
        screen.findViewById(R.id.scr1_btn_validate).performClick();
    }

    /** The gate has let the user past the identity checks: its next check asks for the pay password. */
    private static void gateGoesOn(TFWMainActivity main) throws InterruptedException {
        MainScreen.tapFunction(main, "充值");
        // A freshly logged-in account has no trade password, so this screen appears only once the
        // identity checks before it have passed.
        assertEquals(SetPayPasswordActivity.class, MainScreen.next(main).getClass());
    }

    @Test
    public void theHomeGateVerifiesTheRealName() throws Exception {
        StubState.Account account = LoggedIn.login();
        // "0" marks the account as not verified, so the deposit tap opens the validation screen
        // instead.
        account.certificateAuthed = "0";
        TFWMainActivity main = MainScreen.open();
        MainScreen.tapFunction(main, "充值");
        Activity screen = MainScreen.next(main);
        // A 14-character ID number fails the screen's own input check, so the hint toast shows at
        // once, with no request.
        submit(screen, "李四", "33010619920202");
        assertEquals(screen.getString(R.string.scr1_validate_input_hint), ShadowToast.getTextOfLatestToast());

        submit(screen, "李四", "330106199202021235");
        LoggedIn.await(screen::isFinishing);
        // An 18-character number is accepted; the server then marks the account as verified and
        // stores the submitted name.
        assertEquals("1", account.certificateAuthed);
        assertEquals("李四", account.realname);
        gateGoesOn(main);
    }

    @Test
    public void verifyingTheIdentityLiftsAFrozenAccountsLimit() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.accountstatus = "冻结";
        // With the frozen status, reason code and limit number set, the home page shows a dialog
        // whose btn_validate opens verification.
        account.reasoncode = "freeze104";
        account.limitnumber = "L1001";
        TFWMainActivity main = MainScreen.open();
        MainScreen.tapInDialog(R.id.btn_validate, null);
        Activity screen = MainScreen.next(main);
        // A number that differs from the account's certificatenumber gets the mismatch toast and
        // leaves the account frozen.
        submit(screen, account.realname, "330106199001010000");
        LoggedIn.await(() -> "认证信息与账户不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("冻结", account.accountstatus);

        // The stored name and number match, so the server lifts the freeze and sets the status
        // back to normal.
        submit(screen, account.realname, account.certificatenumber);
        LoggedIn.await(screen::isFinishing);
        assertEquals("正常", account.accountstatus);
        gateGoesOn(main);
    }

    @Test
    public void anExpiredIdCardIsUploadedAgain() throws Exception {
        StubState.Account account = LoggedIn.login();
        Activity upload = uploadScreen(account);
        ((EditText) upload.findViewById(R.id.scr1_edit_upload_name)).setText(account.realname);
        ((EditText) upload.findViewById(R.id.scr1_edit_upload_id_card)).setText(account.certificatenumber);
        upload.findViewById(R.id.scr1_btn_upload_photo).performClick();
        LoggedIn.await(upload::isFinishing);

        // A personal account's pictures are stored with kind GRSFZ, and both sides are uploaded.
        assertEquals("GRSFZ", account.idCardKind);
        assertEquals(2, account.idCardPictures.size());
        // The new expiry date is at least a year from today.
        assertFalse(LocalDate.parse(account.idCardExpiryDate).isBefore(LocalDate.now().plusYears(1)));
    }

    @Test
    public void anEnterpriseUploadsTheLegalPersonsIdCard() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.partytype = "企业";
        // The enterprise type is set both at the server and in the partyType preference, because
        // both are read on this path.
        StaticPrefs.putString("partyType", "企业");
        Activity upload = uploadScreen(account);
        ((EditText) upload.findViewById(R.id.scr1_edit_upload_name)).setText("王五");
        ((EditText) upload.findViewById(R.id.scr1_edit_upload_id_card)).setText("330106198001011111");
        upload.findViewById(R.id.scr1_btn_upload_photo).performClick();
        LoggedIn.await(upload::isFinishing);

        assertEquals("FRSFZ", account.idCardKind);
    }

    /**
     * A verified account whose ID card has expired: mine page → personal info → identification;
     * the screen asks only for the pictures, both are picked.
     */
    private static Activity uploadScreen(StubState.Account account) throws Exception {
        // An expiry of yesterday makes the card expired, which is what routes the screen to asking
        // only for pictures.
        account.idCardExpiryDate = LocalDate.now().minusDays(1).toString();
        Activity info = MainScreen.tapMine(MainScreen.open(), R.id.llPersonal);
        info.findViewById(R.id.layout_identification).performClick();
        Activity validate = MainScreen.next(info);
        // A hidden validate button shows the real-name form is not asked for again.
        assertEquals(View.GONE, validate.findViewById(R.id.scr1_btn_validate).getVisibility());
        validate.findViewById(R.id.scr1_tv_upload_photo).performClick();
        Activity upload = MainScreen.next(validate);
        // The tip shows the expiring text, which confirms the upload screen knows the card has
        // expired.
        assertEquals(upload.getString(R.string.scr1_upload_photo_expiring),
                ((TextView) upload.findViewById(R.id.scr1_tv_upload_tip)).getText().toString());
        // Each side gets its own temp file of the PNG bytes, and the side's pick request is
        // answered with that file as RESULT_OK.
        for (int side : new int[]{R.id.scr1_img_id_front, R.id.scr1_img_id_back}) {
            File picture = File.createTempFile("idcard", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
            Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
            upload.findViewById(side).performClick();
            Intent pick = shadowOf(upload).getNextStartedActivity();
            shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        return upload;
    }
}
