/*
 * A Robolectric test of AboutActivity with no login: it starts StubServer and points
 * TFEnvironment.baseApiUrl at it. It then builds the screen, checks that a version is shown, taps
 * the update check and waits for the dialog the server's answer brings.
 */
package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** About: shows the version; a manual check offers the newer build the server has. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Kept in a field so tearDown can destroy the activity after the test.
     */
    private ActivityController<AboutActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void manualCheckOffersTheUpdate() throws Exception {
        // The address has to be set before the activity is built, so the update request goes to
        // the server just started.
        TFEnvironment.baseApiUrl = StubServer.start();
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity screen = controller.get();
        assertTrue(((TextView) screen.findViewById(R.id.scr1_tv_version)).getText().length() > 0);

        screen.findViewById(R.id.scr1_tv_check_update).performClick();
        // The check answers asynchronously, so the dialog is polled for; it is dismissed at the
        // end so it does not stay open past the test.
        LoggedIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }
}
