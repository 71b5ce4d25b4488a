/*
 * Runs the base activity, base fragment, launcher and loading view under Robolectric.
 * PlainActivity records lifecycle events through a component it registers in initView.
 * RootFragment records the extras of intents delivered to it. The tests drive both through
 * ActivityController while asserting what LazyActivityManager reports as the top activity. The
 * @After hook clears that manager, so activities from one test never remain on the stack for the
 * next.
 */
package com.bradeno.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeno.library.R;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.app.TFWBaseActivity;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.lazy.framework.app.component.LifecycleComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * A minimal subclass whose calls list captures the order in which initView and the component's
     * lifecycle callbacks run.
     */
    public static class PlainActivity extends TFWBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.tfw_comm_ui_fra_container_no_toolbar;
        }

        @Override
        public void initView() {
            calls.add("initView");
            // The component is added during initView, yet the asserted order shows it still
            // receives start from that same setup, so components added here see the full
            // lifecycle.
            addComponent(new LifecycleComponent() {
                public void onStart() { calls.add("start"); }
                public void onResume() { calls.add("resume"); }
                public void onPause() { calls.add("pause"); }
                public void onStop() { calls.add("stop"); }
                public void onDestroy() { calls.add("destroy"); }
            });
        }
    }

    /**
     * The root page for CommonActivity. It shows the msg argument in a TextView with id text1 and
     * sets the title that the host's action bar must display.
     */
    public static class RootFragment extends TFWBaseActivityFragment {
        final List<String> newIntents = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(getContext());
            text.setId(android.R.id.text1);
            // getArguments must be non-null here, and every launch in this class passes a Bundle
            // that has msg.
            text.setText(getArguments().getString("msg"));
            return text;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            setTitle("账单");
        }

        @Override
        protected void onNewIntent(Intent intent) {
            // Collects the msg extra of each re-delivered intent, so the SINGLE_TASK case can
            // assert exactly one delivery and its value.
            newIntents.add(intent.getStringExtra("msg"));
        }
    }

    @After
    public void clearStack() {
        // The activity stack is shared between LazyActivityManager instances, as the assertions
        // made through fresh instances show, so it must be emptied after each test.
        new LazyActivityManager().clear();
    }

    @Test
    public void baseActivityShowsItsLayoutAndForwardsLifecycle() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).setup();
        PlainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.fragment_container));
        assertSame(activity, activity.getCurrContext());
        assertSame(activity, new LazyActivityManager().getTopActivity());

        controller.pause().stop().destroy();
        // initView runs before the first lifecycle callback, and each later controller step adds
        // exactly one entry in order.
        assertEquals("[initView, start, resume, pause, stop, destroy]", activity.calls.toString());
        // Destroying the only activity leaves the stack empty.
        assertEquals(null, new LazyActivityManager().getTopActivity());
    }

    @Test
    public void launcherOpensCommonActivityWithTheRootFragment() {
        PlainActivity from = Robolectric.buildActivity(PlainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("msg", "第一页");
        ActivityLauncher.launch(from, RootFragment.class, args);

        // The launcher does not open RootFragment directly. It starts CommonActivity, which is
        // then built here from the recorded intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // Idling the main looper lets pending fragment work finish before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RootFragment.class.getName(), host.getRootFragmentClassName());
        TextView shown = (TextView) host.findViewById(R.id.fragment_container).findViewById(android.R.id.text1);
        assertEquals("第一页", shown.getText().toString());
        assertEquals("账单", host.getSupportActionBar().getTitle().toString());

        // Opening the same root again with SINGLE_TASK goes back to this page instead of a new one.
        PlainActivity above = Robolectric.buildActivity(PlainActivity.class).setup().get();
        args.putString("msg", "再次打开");
        // CommonActivity already hosts RootFragment here, so with SINGLE_TASK the launcher
        // finishes the calling activity and starts nothing. It hands the new arguments to the
        // existing fragment through onNewIntent.
        ActivityLauncher.launch(LaunchBody.LaunchType.SINGLE_TASK, above, RootFragment.class, args);
        assertTrue(above.isFinishing());
        assertEquals(null, shadowOf(above).getNextStartedActivity());
        RootFragment root = (RootFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("[再次打开]", root.newIntents.toString());
        // Once the activity above has finished, the host is the top activity again.
        assertSame(host, new LazyActivityManager().getTopActivity());
    }

    @Test
    public void commonActivityWithoutRootFragmentFinishes() {
        // An intent that names no root fragment leaves CommonActivity nothing to show, so it
        // finishes at once.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, new Intent()).setup().get();
        assertTrue(host.isFinishing());
    }

    @Test
    public void layoutLoadingViewSwitchesStates() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        LayoutLoadingView loadingView = new LayoutLoadingView(activity);
        TextView content = new TextView(activity);
        loadingView.addView(content);
        ((ViewGroup) activity.findViewById(R.id.fragment_container)).addView(loadingView);

        // A new loading view starts out in the content state.
        assertTrue(loadingView.isContentShown());
        loadingView.setLoadingTitle("支付结果查询中");
        loadingView.showLoading();
        assertTrue(loadingView.isLoading());
        assertTrue(loadingView.isShowing());
        // While loading, the child content is hidden but keeps its layout space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, content.getVisibility());

        loadingView.hideLoading();
        assertTrue(loadingView.isContentShown());
        assertEquals(View.VISIBLE, content.getVisibility());

        // Content once shown stays until unlocked.
        loadingView.showEmpty(null, "没有记录", null);
        // showEmpty has no effect at this point; the empty and error states only take over after
        // setIsLockContent(false).
        assertTrue(loadingView.isContentShown());

        loadingView.setIsLockContent(false);
        final List<String> clicks = new ArrayList<>();
        // Setting the error button listener also switches the view to the error state, as the
        // asserts below show: it is not loading, it is showing, and the button carries the given
        // text.
        loadingView.setOnErrorButtonClickListener("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("retry");
            }
        });
        assertFalse(loadingView.isLoading());
        assertTrue(loadingView.isShowing());
        TextView button = (TextView) loadingView.findViewById(R.id.loading_view_error_button);
        assertEquals("重新加载", button.getText().toString());
        button.performClick();
        assertEquals("[retry]", clicks.toString());
    }
}
