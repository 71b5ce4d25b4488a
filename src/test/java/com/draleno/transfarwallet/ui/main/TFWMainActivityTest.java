/*
 * Robolectric tests that drive the main activity against StubServer, with the tab host run through
 * the RealTabHost shadows. Each test logs in, may shape the server's state, and opens the main
 * screen. It then polls with LoggedIn.await until the asynchronous answers appear as dialogs,
 * recorded calls or started intents. Server state read by the opening version check is set before
 * MainScreen.open. tearDown clears the activity manager and stops the server after every test, so
 * each test starts from its own login.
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
import android.view.View;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The main screen itself: the version check when it opens, and leaving the app with back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in account, because the main screen's opening requests are
        // made for that session.
        LoggedIn.login();
    }

    @After
    public void tearDown() {
        // Screens left open here would otherwise still be tracked by the manager when the next
        // test logs in again.
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void aForcedUpdateOffersOnlyTheDownloadAndInstallsIt() throws Exception {
        // The download file is named after latestVersion, so the expected APK path further down is
        // built from "2.2.0".
        StubServer.state().forceUpdate = true;
        StubServer.state().latestVersionCode = 2026010101L;
        StubServer.state().latestVersion = "2.2.0";
        TFWMainActivity main = MainScreen.open();
        // The version check answers asynchronously, so the dialog only exists after polling.
        LoggedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        // A forced update must not be dismissable: it cannot be cancelled and its negative button
        // is hidden, which leaves only the download.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Download and install run after the click returns, so the test waits until the
        // application has recorded a started activity.
        LoggedIn.await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data is the file in the external cache directory named with the version
        // set above, e.g. transfarwallet_2.2.0.apk.
        assertEquals(new File(main.getExternalCacheDir(), "transfarwallet_2.2.0.apk").getAbsolutePath(), installer.getData().getPath());
    }

    @Test
    public void noNewerVersionOffersNothing() throws Exception {
        MainScreen.open();
        // Waiting for get_finance_info gives the opening requests time to reach the server. By
        // then upgrade_version must have been called, and with no newer version set no alert
        // dialog may exist.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(call -> "get_finance_info".equals(call.name)));
        assertTrue(StubServer.calls().stream().anyMatch(call -> "upgrade_version".equals(call.name)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backAsksBeforeTheAppExits() throws Exception {
        TFWMainActivity main = MainScreen.open();
        // The first back press only shows the confirm dialog, and its left button keeps the
        // activity running.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_confirm_prompt), ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.btn_left).performClick();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The right button of the second confirm exits: the test application's exited flag is set
        // and the activity is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(((TestWalletApplication) RuntimeEnvironment.getApplication()).exited);
        assertTrue(main.isFinishing());
    }
}
