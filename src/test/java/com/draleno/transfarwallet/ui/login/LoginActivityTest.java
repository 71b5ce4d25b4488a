/*
 * Exercises the login screen against the StubServer. Its StubState holds the demo account, the
 * account's login failures, its protection flag and every code the server sent. setUp points
 * TFEnvironment.baseApiUrl at a freshly started server, grants the phone-state permission, clears
 * the stored token and builds the screen. The tests type credentials, click login and use
 * LoggedIn.await until a started intent, a toast or a dialog appears. Codes a user would read from
 * an image or an SMS are taken from the server state with lastCode. captchaDialog is
 * package-visible so that RegisterActivityTest can reuse it.
 */
package com.draleno.transfarwallet.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.draleno.transfarwallet.ui.LoggedIn.await;

/** Logging in from the login screen against the stand-in server: password, image code, login protection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LoginActivityTest {

    private LoginActivity screen;

    @Before
    public void setUp() {
        // Set before the screen is built, so every request the screen makes goes to the server
        // just started.
        TFEnvironment.baseApiUrl = StubServer.start();
        // Granted before the screen is built, so the screen already holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // An empty token makes every test start logged out, and two tests read this key again
        // afterwards.
        StaticPrefs.putString("token", "");
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void typeAndLogin(String account, String password) {
        ((EditText) screen.findViewById(R.id.edit_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
    }

    /** The image code dialog, once shown. */
    static Dialog captchaDialog() {
        // Searches every dialog shown so far for one still showing that contains the image-code
        // field. It returns null until such a dialog appears, and that null is what callers poll
        // on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.edit_photocapcha) != null) {
                return dialog;
            }
        }
        return null;
    }

    private Intent next(Activity from) {
        // peek leaves the intent queued, so repeated calls within a test see the same intent.
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void logsInAndOpensMain() throws Exception {
        typeAndLogin(StubState.DEMO_MOBILE, StubState.DEMO_PASSWORD);
        await(() -> next(screen) != null);
        assertEquals(TFWMainActivity.class.getName(), next(screen).getComponent().getClassName());
        StubState.Account account = StubServer.state().account(StubState.DEMO_MOBILE);
        // The token saved on the device must map, on the server, to a session for this very
        // account.
        assertEquals(account, StubServer.state().session(StaticPrefs.getString("token", "")));
        assertEquals(StubState.DEMO_MOBILE, StaticPrefs.getString("mobileNumber", ""));
        assertTrue(StubServer.calls().stream().anyMatch(c -> "query_role_info".equals(c.name)));
        // the main screen opens on its first tab
        TFWMainActivity main = Robolectric.buildActivity(TFWMainActivity.class, next(screen)).setup().get();
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.draleno.transfarwallet.ui.main.TFWHomeFragment && f.isVisible()));
        // the account is among the recent ones
        assertEquals(account.partyid, new UserRepository(screen).findUser(account.partyname, "myaccount").getPartyid());
        // under the account as typed
        assertEquals(StubState.DEMO_MOBILE, new UserRepository(screen).findUser(account.partyname, "myaccount").getShowname());
        assertEquals(StubState.DEMO_MOBILE, StaticPrefs.getString("showname", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        typeAndLogin(StubState.DEMO_MOBILE, "wrong99");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the token empty.
        assertEquals("", StaticPrefs.getString("token", ""));
        // Login may start no activity or some other one, but never the main screen.
        assertTrue(next(screen) == null || !TFWMainActivity.class.getName().equals(next(screen).getComponent().getClassName()));
    }

    @Test
    public void expandShowsTheRecentAccounts() {
        View expand = screen.findViewById(R.id.button_expand);
        ListView accounts = screen.findViewById(R.id.listview);
        // The first click shows the list with an adapter set, and the second hides it again.
        expand.performClick();
        assertNotNull(accounts.getAdapter());
        assertEquals(View.VISIBLE, accounts.getVisibility());
        expand.performClick();
        assertEquals(View.GONE, accounts.getVisibility());
    }

    @Test
    public void emptyAccountKeepsLoginOff() {
        ((EditText) screen.findViewById(R.id.edit_account)).setText("");
        assertFalse(screen.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void imageCodeAfterWrongPasswordsThenLogsIn() throws Exception {
        // Two failures are already on record, so one more wrong password brings up the image-code
        // dialog.
        StubServer.state().account(StubState.DEMO_MOBILE).loginFailures = 2;
        typeAndLogin(StubState.DEMO_MOBILE, "wrong99");
        await(() -> captchaDialog() != null);
        Dialog dialog = captchaDialog();

        // even the right password needs the image code now
        ((EditText) screen.findViewById(R.id.edit_password)).setText(StubState.DEMO_PASSWORD);
        ((EditText) dialog.findViewById(R.id.edit_photocapcha))
                .setText(StubServer.state().lastCode(StubState.DEMO_MOBILE, "photo"));
        // Confirming submits the login again, with the corrected password and the code the server
        // issued last.
        dialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> next(screen) != null);
        assertEquals(TFWMainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void protectedLoginNeedsTheSmsCode() throws Exception {
        StubServer.state().account(StubState.DEMO_MOBILE).loginProtected = true;
        typeAndLogin(StubState.DEMO_MOBILE, StubState.DEMO_PASSWORD);
        await(() -> next(screen) != null);
        // This call removes the intent from the queue; the guard screen is then built from it with
        // its phone number extra.
        Intent protect = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginProtectActivity.class.getName(), protect.getComponent().getClassName());
        assertEquals(StubState.DEMO_MOBILE, protect.getStringExtra("phonenumber"));

        LoginProtectActivity guard = Robolectric.buildActivity(LoginProtectActivity.class, protect).setup().get();
        // Asking for the SMS code shows the image-code dialog first, and the SMS goes out only
        // after that code is confirmed.
        guard.findViewById(R.id.tv_code).performClick();
        await(() -> captchaDialog() != null);
        Dialog dialog = captchaDialog();
        ((EditText) dialog.findViewById(R.id.edit_photocapcha))
                .setText(StubServer.state().lastCode(StubState.DEMO_MOBILE, "photo"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> StubServer.state().lastCode(StubState.DEMO_MOBILE, "sms") != null);
        String sms = StubServer.state().lastCode(StubState.DEMO_MOBILE, "sms");
        assertNotNull(sms);
        ((EditText) guard.findViewById(R.id.edit_code)).setText(sms);
        guard.findViewById(R.id.button_next).performClick();
        await(() -> next(guard) != null);
        assertEquals(TFWMainActivity.class.getName(), next(guard).getComponent().getClassName());
        // The guard screen finishes with RESULT_OK once it has opened the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(guard).getResultCode());
        assertNotNull(StubServer.state().session(StaticPrefs.getString("token", "")));
    }
}
