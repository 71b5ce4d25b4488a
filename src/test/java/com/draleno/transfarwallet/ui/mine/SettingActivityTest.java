package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: the fingerprint switch follows the server; log out closes the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<SettingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void logsOut() throws Exception {
        StubState.Account account = LoggedIn.login();
        String token = StaticPrefs.getString("token");
        StaticPrefs.putBoolean("isopenfinger", true);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        // No fingerprint opened on the server for this device: the switch goes off.
        Switch finger = screen.findViewById(R.id.scr1_switch_finger);
        LoggedIn.await(() -> !StaticPrefs.getBoolean("isopenfinger"));
        assertFalse(finger.isChecked());

        assertNotNull(StubServer.state().session(token));
        screen.findViewById(R.id.scr1_btn_logout).performClick();
        LoggedIn.await(() -> StubServer.state().session(token) == null);
        LoggedIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(StaticPrefs.getString("token", "").isEmpty());
    }
}
