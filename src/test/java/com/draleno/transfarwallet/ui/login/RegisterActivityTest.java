/*
 * Walks through registration on RegisterActivity against the StubServer. The successful path
 * accepts the agreement dialog and types a new number. It solves the image code, read back from
 * the server state, to get an SMS code, and submits that code. On the next step it sets a login
 * password and waits for the screen to finish; the account, its password and its session token are
 * then checked on the server. The other test submits an SMS code that was never sent and checks
 * that nothing moves on. Each test starts the server itself, and tearDown stops it.
 */
package com.draleno.transfarwallet.ui.login;

import static com.draleno.transfarwallet.ui.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering: agreement, image code, SMS code, login password; the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Expected to have no account on the server at start; the failing test relies on that when it
     * asserts none exists.
     */
    private static final String MOBILE = "13900139000";

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void registersAndLogsIn() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        StaticPrefs.putString("token", "");
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement dialog fragment, found by the tag it was added under; accepting it ticks
        // the agreed box.
        DialogFragment protocol = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        protocol.getDialog().findViewById(R.id.btAgreed).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_agreed)).isChecked());

        ((EditText) screen.findViewById(R.id.edit_phone)).setText(MOBILE);
        screen.findViewById(R.id.tv_code).performClick();
        // Reuses the image-code dialog finder from LoginActivityTest.
        await(() -> LoginActivityTest.captchaDialog() != null);
        Dialog dialog = LoginActivityTest.captchaDialog();
        ((EditText) dialog.findViewById(R.id.edit_photocapcha)).setText(StubServer.state().lastCode(MOBILE, "photo"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> StubServer.state().lastCode(MOBILE, "sms") != null);

        ((EditText) screen.findViewById(R.id.edit_code)).setText(StubServer.state().lastCode(MOBILE, "sms"));
        screen.findViewById(R.id.button_register).performClick();
        // The password field exists only on the next step, so its appearance shows the SMS code
        // was accepted.
        await(() -> screen.findViewById(R.id.edit_pwd) != null);
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText("b654321");
        screen.findViewById(R.id.button_finish).performClick();
        // The screen finishing is the sign that registration completed.
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        StubState.Account account = StubServer.state().account(MOBILE);
        assertEquals("b654321", account.password);
        // The new account is also logged in: the stored token maps to its session.
        assertEquals(account, StubServer.state().session(StaticPrefs.getString("token", "")));
        // Polled rather than checked once, since this call can reach the server after the screen
        // has already finished.
        await(() -> StubServer.calls().stream().anyMatch(c -> "insert_party_product_role".equals(c.name)));
    }

    @Test
    public void wrongSmsCodeStaysOnTheCodeStep() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_agreed)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.edit_code)).setText("000000");
        screen.findViewById(R.id.button_register).performClick();
        await(() -> "短信验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The password step never appeared, no account was created and the screen stays open.
        assertNull(screen.findViewById(R.id.edit_pwd));
        assertNull(StubServer.state().account(MOBILE));
        assertFalse(screen.isFinishing());
    }
}
