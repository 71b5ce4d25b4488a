/*
 * Builds the safety center activity directly with Robolectric, with no stub server. It first
 * writes the two preferences the screen reads: the mobile number and the real-name flag. It then
 * checks that the phone row shows the masked number and the validation row shows the validated
 * text. Last, it checks that tapping the phone row starts the phone-binding activity. The
 * controller field holds the activity so tearDown can destroy it.
 */
package com.draleno.transfarwallet.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bradeno.wallet.library.common.BalanceMasker;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Safety center: shows the masked phone and real-name state; an unbound phone leads to binding. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCenterActivityTest {

    /**
     * Assigned by the test before tearDown runs; tearDown destroys whatever it holds.
     */
    private ActivityController<SafetyCenterActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void showsStateAndOpensPhoneBinding() {
        // The preferences are written before setup because the screen reads them while it is
        // created and resumed.
        StaticPrefs.putString("mobileNumber", StubState.DEMO_MOBILE);
        StaticPrefs.putBoolean("alertValidate", true);
        controller = Robolectric.buildActivity(SafetyCenterActivity.class).setup();
        SafetyCenterActivity screen = controller.get();
        TextView phone = screen.findViewById(R.id.scr1_tv_safety_phone_value);
        // The expected text comes from the same masker the app uses, so the test follows its
        // masking rule rather than a fixed string.
        assertEquals(BalanceMasker.maskPhone(StubState.DEMO_MOBILE), phone.getText().toString());
        assertEquals(screen.getString(R.string.scr1_validated),
                ((TextView) screen.findViewById(R.id.scr1_tv_safety_validate_value)).getText().toString());

        screen.findViewById(R.id.scr1_tv_safety_phone).performClick();
        // The shadow only records the started intent; no bound-phone activity is actually created,
        // so its class name is the whole check.
        assertEquals(BoundPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
