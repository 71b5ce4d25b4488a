package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Real-name check (ValidateActivity) and its ID photo upload (UploadPhotoActivity), opened by startMe. */
@RunWith(RobolectricTestRunner.class)
public class ValidateActivityTest {

    private ActivityController<?> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void verifiesTheName() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.certificateAuthed = "0";
        Intent intent = started(from -> ValidateActivity.startMe(from, 1, 0, "2030-01-01"));
        ValidateActivity screen = (ValidateActivity) (controller = Robolectric.buildActivity(ValidateActivity.class, intent).setup()).get();
        assertTrue(((TextView) screen.findViewById(R.id.scr1_tv_validate_expiry)).getText().toString().contains("2030-01-01"));

        ((EditText) screen.findViewById(R.id.scr1_edit_real_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.scr1_edit_validate_id_card)).setText("330106199202021235");
        screen.findViewById(R.id.scr1_btn_validate).performClick();
        LoggedIn.await(screen::isFinishing);
        assertEquals("1", account.certificateAuthed);
        assertEquals("李四", account.realname);
        assertTrue(StaticPrefs.getBoolean("alertValidate"));
    }

    @Test
    public void uploadPhotoAsksForTheIdPicture() throws Exception {
        Intent intent = started(from -> UploadPhotoActivity.startMe(from, true));
        UploadPhotoActivity screen = (UploadPhotoActivity) (controller = Robolectric.buildActivity(UploadPhotoActivity.class, intent).setup()).get();
        assertEquals(screen.getString(R.string.scr1_upload_photo_expiring),
                ((TextView) screen.findViewById(R.id.scr1_tv_upload_tip)).getText().toString());

        screen.findViewById(R.id.scr1_img_id_front).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    /** The intent a startMe call starts. */
    private static Intent started(java.util.function.Consumer<Activity> startMe) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        startMe.accept(from.get());
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.destroy();
        return intent;
    }
}
