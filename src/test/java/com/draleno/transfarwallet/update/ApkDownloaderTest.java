/*
 * Checks the update path end to end. The stub server advertises a newer version code, and
 * VersionUpdateChecker.checkUpdate shows an AlertDialog on the supplied activity. Its positive
 * button starts the download, after which the app launches an ACTION_VIEW intent for the saved
 * APK. Both waits poll the main looper, because the check and the download finish off the test
 * thread.
 */
package com.draleno.transfarwallet.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Version update: the server offers a newer build, "是" downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void acceptedUpdateIsDownloadedAndOpensTheInstaller() throws InterruptedException {
        // The API base must point at the stub server before checkUpdate makes its first request.
        TFEnvironment.baseApiUrl = StubServer.start();
        // The version code the stub reports as latest. The test expects it to trigger the update
        // dialog.
        StubServer.state().latestVersionCode = 2026010101L;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VersionUpdateChecker.checkUpdate(true, () -> activity);
        AlertDialog dialog = null;
        // Polls up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // posted callbacks run, then looks for the dialog.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertNotNull("no update offered", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent installer = null;
        for (int i = 0; i < 500 && installer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            installer = shadowOf(activity.getApplication()).getNextStartedActivity();
            TimeUnit.MILLISECONDS.sleep(10);
        }
        assertNotNull("installer not opened", installer);
        // The download is expected in the external cache dir under this fixed name. A nonzero
        // length shows that bytes were actually written.
        File apk = new File(activity.getExternalCacheDir(), "transfarwallet_2.1.0.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        assertTrue(apk.length() > 0);
    }
}
