/*
 * Logs in, opens FeedbackActivity and checks that an empty submit is refused on the device. A
 * typed suggestion then reaches the server's feedback list and the screen finishes with a success
 * toast.
 */
package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback: an empty text is refused, a suggestion reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Kept in a field so tearDown can destroy the activity.
     */
    private ActivityController<FeedbackActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void sendsTheSuggestion() throws Exception {
        StubState.Account account = LoggedIn.login();
        controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity screen = controller.get();
        screen.findViewById(R.id.scr1_btn_feedback_submit).performClick();
        // The empty check runs before any request, so the toast is the latest one at once.
        assertEquals(screen.getString(R.string.scr1_feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.scr1_edit_suggestion)).setText("希望增加账单导出");
        screen.findViewById(R.id.scr1_btn_feedback_submit).performClick();
        // The screen finishes only after the server accepted the text, which is then the account's
        // first feedback entry.
        LoggedIn.await(screen::isFinishing);
        assertEquals("希望增加账单导出", account.feedback.get(0));
        // showedToast searches every toast shown, not just the latest, so a later toast cannot
        // hide the success message.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.scr1_feedback_success)));
    }
}
