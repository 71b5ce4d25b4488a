/*
 * Starts the app from its manifest launcher activity under Robolectric, with the app's API base
 * pointed at the stub server. The test waits for the protocol DialogFragment and answers it
 * according to the start property. It then builds whatever activity the splash asked to start, and
 * for the main screen walks through the home page in several steps. Each step goes through show,
 * which prints the visible texts of the window with their id names and writes a PNG.
 * FileOutputStream throws if target/ does not exist.
 */
package com.draleno.transfarwallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.ui.TFWAppProtocolDialog;
import com.draleno.transfarwallet.ui.TFWExitAppHintDialog;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.main.TFWHomeFragment;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.uilib.view.pullloadmore.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher
 * activity, prints each visible text with its view id and saves screenshots under target/.
 * Run with {@code mvn -B test -Dtest=StartApp}; plain {@code mvn test} skips it. {@code -Dstart=}
 * picks the answer to the protocol dialog: {@code agree} (default), {@code disagree} (the exit
 * hint, then its confirm), {@code token} (the demo user's stored session, then agree).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class StartApp {

    @After
    public void stop() {
        // Runs after every run, including the early return of the disagree branch, so the server
        // never outlives the test.
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        String choice = System.getProperty("start", "agree");
        // Set before any activity is built, so the app's first requests already go to this server.
        TFEnvironment.baseApiUrl = StubServer.start();
        System.out.println("stand-in server: " + TFEnvironment.baseApiUrl);
        if ("token".equals(choice)) {
            // Has to happen before the splash is built, so that its start-up finds the stored
            // session.
            LoggedIn.login();
            System.out.println("stored token of " + StubState.DEMO_MOBILE);
        }
        Activity splash = Robolectric.buildActivity(launcher(), launchIntent()).setup().get();

        // The fragment is added asynchronously and its Dialog is made only after that, so both
        // must exist before getDialog below can be used.
        LoggedIn.await(() -> dialog(splash) != null && dialog(splash).getDialog() != null);
        Dialog protocol = dialog(splash).getDialog();
        show("protocol dialog", protocol.getWindow().getDecorView(), "target/start-1-protocol.png");

        if ("disagree".equals(choice)) {
            protocol.findViewById(R.id.btnDisagree).performClick();
            // Waits twice: first for the hint fragment to be added, then for its dialog to be
            // created.
            LoggedIn.await(() -> fragment(splash, TFWExitAppHintDialog.class) != null);
            LoggedIn.await(() -> fragment(splash, TFWExitAppHintDialog.class).getDialog() != null);
            Dialog hint = fragment(splash, TFWExitAppHintDialog.class).getDialog();
            show("exit hint", hint.getWindow().getDecorView(), "target/start-2-exit-hint.png");
            hint.findViewById(R.id.tvYes).performClick();
            // exited is set only by TestWalletApplication.exitApp; the splash's isFinishing shows
            // whether the app's exit reached the activity stack.
            System.out.println("confirmed: app exited = " + ((TestWalletApplication) RuntimeEnvironment.getApplication()).exited
                    + ", splash finishing = " + splash.isFinishing());
            return;
        }
        protocol.findViewById(R.id.btnAgree).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // next activity itself from the recorded intent.
        LoggedIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("next screen: " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 40 rounds, each advancing the looper 50 ms and sleeping 20 ms of real time (about 0.8
        // s), give background request threads time to post their answers and let them run.
        for (int i = 0; i < 40; i++) {
            // lets the screen's own requests answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Only the main screen gets the multi-step home walk; any other screen gets a single
        // screenshot.
        if (screen instanceof TFWMainActivity) {
            showHome((TFWMainActivity) screen);
            return;
        }
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView(), "target/start-2-" + screen.getClass().getSimpleName() + ".png");
    }

    /**
     * The home page once its content is in: the function keys and the banners at the top, then,
     * scrolled down as a user would, the applications and the finance entry.
     */
    private static void showHome(TFWMainActivity main) throws Exception {
        TFWHomeFragment home = MainScreen.home(main);
        // Waits until the function grid has entries, the banner adapter has more than one page,
        // and the home fragment's isWhiteInfo is set, meaning the home requests have all answered.
        LoggedIn.await(() -> MainScreen.functions(main) != null && MainScreen.functions(main).getCount() > 0
                && ((ConvenientBanner<?>) main.findViewById(R.id.home_banner)).getViewPager().getAdapter().getCount() > 1
                && home.isWhiteInfo != null);
        idle(Duration.ofMillis(500));
        show("TFWMainActivity (home page)", main.getWindow().getDecorView(), "target/start-2-TFWMainActivity.png");

        RecyclerView list = ((PullLoadMoreRecyclerView) home.getView().findViewById(R.id.listview)).getRecyclerView();
        // Scrolls to the last item so the finance entry gets laid out; the await then requires it
        // to be shown with non-empty text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        LoggedIn.await(() -> {
            View finance = main.findViewById(R.id.tv_home_finance_limit_info);
            return finance != null && finance.isShown() && ((TextView) finance).getText().length() > 0;
        });
        idle(Duration.ofMillis(500));
        show("TFWMainActivity (home page, scrolled down)", main.getWindow().getDecorView(), "target/start-3-TFWMainActivity-scrolled.png");
        // getShownDialogs also lists dialogs that were already dismissed, so only those still
        // showing are saved. They all share one file name, so each later one overwrites the one
        // before.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show("dialog over the main screen", dialog.getWindow().getDecorView(), "target/start-4-dialog.png");
            }
        }
    }

    /** Lets the looper run (image loads included) for a while. */
    private static void idle(Duration duration) throws InterruptedException {
        // The deadline uses nanoTime, which is monotonic. Each round advances the looper clock 50
        // ms and sleeps 20 ms of real time so other threads can post.
        long end = System.nanoTime() + duration.toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static Class<? extends Activity> launcher() throws ClassNotFoundException {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launchIntent(), 0);
        // Takes the first match. If the manifest declares no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    private static Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static DialogFragment dialog(Activity activity) {
        return fragment(activity, TFWAppProtocolDialog.class);
    }

    private static DialogFragment fragment(Activity activity, Class<?> type) {
        // Finds the fragment only if it was added with the class name as its tag. The cast assumes
        // the activity is a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static void show(String title, View root, String png) throws IOException {
        System.out.println("== " + title);
        print(root);
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height when the root has not been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is invisible or gone ends the walk for its whole subtree, since none of its
        // children are on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "-"; the others print the short entry name of their id,
            // such as btnAgree.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
