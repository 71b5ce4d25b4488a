/*
 * Tests ResetLoginPasswordActivity against the StubServer. The account number arrives in the
 * intent, and button_next moves on to an image captcha. A correct captcha gets an SMS code sent,
 * and the SMS code, the ID number and a new password complete the reset. controller keeps the
 * ActivityController so that tearDown can destroy the activity before stopping the server. A
 * private await is used here: it idles the main looper and sleeps 10 ms up to 500 times, about
 * five seconds, then asserts the condition.
 */
package com.draleno.transfarwallet.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Resetting the login password: the number, the image captcha, then the SMS code is sent. */
@RunWith(RobolectricTestRunner.class)
public class ResetLoginPasswordActivityTest {

    private ActivityController<ResetLoginPasswordActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void captchaThenSmsCode() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        String mobile = StubState.DEMO_MOBILE;
        controller = Robolectric.buildActivity(ResetLoginPasswordActivity.class,
                new Intent().putExtra("account", mobile)).setup();
        ResetLoginPasswordActivity screen = controller.get();
        // The number field is prefilled from the account extra.
        assertEquals(mobile, ((EditText) screen.findViewById(R.id.edit_account)).getText().toString());
        screen.findViewById(R.id.button_next).performClick();
        // Runs the work posted by the click before the captcha view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView captcha = screen.findViewById(R.id.scr1_img_captcha);
        // The image is set only once the server's captcha has arrived.
        await(() -> captcha.getDrawable() != null);
        EditText captchaEdit = screen.findViewById(R.id.scr1_edit_captcha);
        captchaEdit.setText("000000x");
        screen.findViewById(R.id.scr1_btn_send_sms).performClick();
        await(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong captcha was rejected with a toast, and no SMS code went out.
        assertNull(StubServer.state().lastCode(mobile, "sms"));

        // After the rejection a new captcha is fetched, so the server has now sent two photo
        // codes; lastCode returns the newer one.
        await(() -> StubServer.state().sentCodes().stream().filter(c -> "photo".equals(c.kind)).count() == 2);
        captchaEdit.setText(StubServer.state().lastCode(mobile, "photo"));
        screen.findViewById(R.id.scr1_btn_send_sms).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(StubServer.state().lastCode(mobile, "sms"));
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        TFEnvironment.baseApiUrl = StubServer.start();
        String mobile = StubState.DEMO_MOBILE;
        controller = Robolectric.buildActivity(ResetLoginPasswordActivity.class,
                new Intent().putExtra("account", mobile)).setup();
        ResetLoginPasswordActivity screen = controller.get();
        screen.findViewById(R.id.button_next).performClick();
        await(() -> StubServer.state().lastCode(mobile, "photo") != null);
        ((EditText) screen.findViewById(R.id.scr1_edit_captcha)).setText(StubServer.state().lastCode(mobile, "photo"));
        screen.findViewById(R.id.scr1_btn_send_sms).performClick();
        await(() -> StubServer.state().lastCode(mobile, "sms") != null);
        ((EditText) screen.findViewById(R.id.scr1_edit_sms_code)).setText(StubServer.state().lastCode(mobile, "sms"));
        ((EditText) screen.findViewById(R.id.scr1_edit_id_card)).setText(StubServer.state().account(mobile).certificatenumber);
        ((EditText) screen.findViewById(R.id.scr1_edit_new_password)).setText("c987654");
        screen.findViewById(R.id.scr1_btn_reset_confirm).performClick();
        await(screen::isFinishing);

        // The login screen is prepared as in LoginActivityTest: permission granted, token cleared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        StaticPrefs.putString("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText(StubState.DEMO_PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        // The old password is now refused with the server's message.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edit_password)).setText("c987654");
        login.findViewById(R.id.button_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(TFWMainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop stops as soon as done holds; otherwise each round runs pending main-looper
        // tasks and sleeps 10 ms, up to 500 rounds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks one last time, so a condition that never came true fails with "no answer".
        assertTrue("no answer", done.getAsBoolean());
    }
}
