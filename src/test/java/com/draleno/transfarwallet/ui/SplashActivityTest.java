/*
 * Launches whichever activity the manifest marks as launcher and follows where it goes: the
 * protocol dialog, its exit hint, then the ad, login or main screen. launch, agree and next wrap
 * the steps the tests repeat. next waits for a started activity and takes its intent, and the
 * dialogs are looked up as support fragments by class name. Most tests point the API root at a
 * fresh stub server before the first launch, and stop shuts the server down after each test.
 */
package com.draleno.transfarwallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.draleno.transfarwallet.ui.login.TFWLoginAdActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The start: the launcher's splash asks for the protocols, then goes on to the ad, login or main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void agreeingOpensLoginAndTheSameVersionIsNotAskedAgain() throws Exception {
        // StubServer.start returns its base address; setting it first makes the splash's requests
        // reach the stub.
        TFEnvironment.baseApiUrl = StubServer.start();
        Activity splash = launch();
        agree(splash);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        // A second launch in the same test finds the agreement stored by the first, so it goes
        // straight on without the dialog.
        Activity again = launch();
        assertNotNull(next(again));
        assertNull(protocolDialog(again));

        // Raising the server's protocol version puts the stored agreement out of date, so the
        // dialog comes back.
        StubServer.state().protocolVersion = "1.1";
        Activity updated = launch();
        LoggedIn.await(() -> protocolDialog(updated) != null);
    }

    @Test
    public void disagreeingShowsTheExitHintWhoseConfirmEndsTheApp() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        Activity splash = launch();
        LoggedIn.await(() -> protocolDialog(splash) != null && protocolDialog(splash).getDialog() != null);
        protocolDialog(splash).getDialog().findViewById(R.id.btnDisagree).performClick();
        LoggedIn.await(() -> exitHint(splash) != null && exitHint(splash).getDialog() != null);
        exitHint(splash).getDialog().findViewById(R.id.tvYes).performClick();
        // TestWalletApplication's exited flag is how the test sees the app being ended.
        assertTrue(((TestWalletApplication) RuntimeEnvironment.getApplication()).exited);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aValidCachedAdOpensTheAdScreenWhoseTapOpensTheLink() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        agree(launch());
        // the first start caches the server's ad and downloads its image
        LoggedIn.await(() -> !StaticPrefs.getString("loginAdImgPath", "").isEmpty());

        Activity splash = launch();
        Intent ad = next(splash);
        assertEquals(TFWLoginAdActivity.class.getName(), ad.getComponent().getClassName());
        // Built from the splash's intent, so the ad screen gets the same extras the splash gave
        // it.
        Activity adScreen = Robolectric.buildActivity(TFWLoginAdActivity.class, ad).setup().get();
        adScreen.findViewById(R.id.img_start_ad).performClick();
        Intent web = shadowOf(adScreen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The tapped link is the first ADV banner's linkurl, passed to the web page as its url
        // extra.
        assertEquals(StubServer.state().banners.get("ADV").get(0).get("linkurl"), web.getStringExtra("url"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdWhoseImageFailsOpensTheNextScreenOnce() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        // The first image of the first ADV banner in the stub's state; changing it here changes
        // what the server sends.
        Map<String, Object> image = (Map<String, Object>) ((List<?>) StubServer.state().banners.get("ADV").get(0).get("imageList")).get(0);
        int closed;
        // Binding port 0 takes a free loopback port. Closing the socket at the end of the block
        // leaves nothing listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // the image's host takes no connection
        image.put("imgurl", StubServer.url().replaceAll(":\\d+$", ":" + closed) + "/static/adv.png");
        Activity splash = launch();
        agree(splash);
        // The failed image does not stop the splash from going on to login.
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // The same image asked for again fails with the splash's own request (Picasso joins them), so
        // the splash's failure has been handled once this one's is.
        AtomicBoolean failed = new AtomicBoolean();
        Target target = new Target() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            }

            public void onBitmapFailed(Drawable errorDrawable) {
                failed.set(true);
            }

            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(splash).load((String) image.get("imgurl")).into(target);
        LoggedIn.await(failed::get);
        // One more second after the failure leaves time for a second start, had the splash's
        // failure handling made one. None must appear, and no image path may be cached.
        long handled = System.currentTimeMillis();
        LoggedIn.await(() -> System.currentTimeMillis() > handled + 1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(StaticPrefs.getString("loginAdImgPath", "").isEmpty());
    }

    @Test
    public void aStoredTokenIsRefreshedAndOpensTheMainScreen() throws Exception {
        // LoggedIn.login stores a token; the splash sends it to refresh_token, which the stub's
        // call log shows.
        LoggedIn.login();
        Activity splash = launch();
        agree(splash);
        assertEquals(TFWMainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(StubServer.calls().stream().map(c -> c.name).anyMatch("refresh_token"::equals));
    }

    /** Starts the manifest's launcher activity. */
    private static Activity launch() throws ClassNotFoundException {
        // Limited to the app's own package, so only its manifest's launcher activities are found;
        // exactly one is expected.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // The activity is built from the class named in the manifest, with the launcher intent it
        // would receive.
        return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    private static void agree(Activity splash) throws InterruptedException {
        // The fragment is added before its Dialog exists, so both are awaited before the agree
        // button is tapped.
        LoggedIn.await(() -> protocolDialog(splash) != null && protocolDialog(splash).getDialog() != null);
        protocolDialog(splash).getDialog().findViewById(R.id.btnAgree).performClick();
    }

    private static Intent next(Activity splash) throws InterruptedException {
        // peek leaves the intent queued and get then takes it, so each started screen is returned
        // only once.
        LoggedIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static DialogFragment protocolDialog(Activity activity) {
        return fragment(activity, TFWAppProtocolDialog.class);
    }

    private static DialogFragment exitHint(Activity activity) {
        return fragment(activity, TFWExitAppHintDialog.class);
    }

    private static DialogFragment fragment(Activity activity, Class<?> type) {
        // Finds the dialog by a tag equal to its class's full name; this is null until one is
        // shown under that tag.
        return (DialogFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(type.getName());
    }
}
