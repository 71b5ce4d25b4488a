package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone: a short number is refused, an 11-digit one gets an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BoundPhoneActivityTest {

    private ActivityController<BoundPhoneActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void sendsTheCodeToTheNewNumber() throws Exception {
        LoggedIn.login();
        controller = Robolectric.buildActivity(BoundPhoneActivity.class).setup();
        BoundPhoneActivity screen = controller.get();
        EditText phone = screen.findViewById(R.id.scr1_edit_bound_phone);
        phone.setText("1390000");
        screen.findViewById(R.id.scr1_btn_bound_send).performClick();
        assertEquals(screen.getString(R.string.scr1_phone_hint), ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.state().lastCode("1390000", "sms"));

        phone.setText("13900001111");
        screen.findViewById(R.id.scr1_btn_bound_send).performClick();
        LoggedIn.await(() -> StubServer.state().lastCode("13900001111", "sms") != null);
    }
}
