/*
 * Checks under Robolectric that the trade password box, opened through CommonActivity.show, posts
 * exactly one TradPswEvent on the default EventBus when confirmed, and only once six characters
 * are typed. The test starts a plain activity and takes the intent that show launches. It builds
 * the CommonActivity host from that intent and drives the box's views directly. Receiver collects
 * the posted events, and decrypt turns the event's password back into text with AES so the test
 * can compare it with what was typed.
 */
package com.draleno.transfarwallet.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The trade password box opened as the pay screens open it posts the typed password, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class TradPwdInputFragmentTest {

    public static class Receiver {
        final List<TradPswEvent> events = new ArrayList<>();

        @Subscribe
        public void on(TradPswEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        // Unregistering keeps this test's receiver off the process-wide default bus in later
        // tests, and the LazyActivityManager is cleared after every test.
        EventBus.getDefault().unregister(receiver);
        new LazyActivityManager().clear();
    }

    @Test
    public void postsTheEncryptedPasswordOnceItHasSixCharacters() throws Exception {
        EventBus.getDefault().register(receiver);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.show(from, TradPwdInputFragment.getNewInstance("1"));
        // Robolectric does not launch the activity that show starts, so the host is built by hand
        // from the next intent started from `from`.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main looper so the fragment's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = host.findViewById(R.id.edit_paypassword);

        // With five characters, confirming must post nothing.
        box.setText("12345");
        host.findViewById(R.id.btn_confirm).performClick();
        assertTrue(receiver.events.isEmpty());

        // Six characters must post one successful event and also finish the host.
        box.setText("123456");
        host.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, receiver.events.size());
        assertTrue(receiver.events.get(0).isPswSuccess());
        assertEquals("123456", decrypt(receiver.events.get(0).getPassword()));
        assertTrue(host.isFinishing());
    }

    /** The AES key PayPswView gives the PassGuard box. */
    private static String decrypt(String cipherText) throws Exception {
        String hex = "e14fcd72fc01736928c70c08a0328de5";
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Two hex characters make each byte: i = 0 reads substring(0, 2) and i = 15 reads
            // substring(30, 32). The cast keeps the low eight bits, so "ff" gives -1.
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Decryption gives back the typed text only with the same key, mode, padding and Base64
        // form the box used. Otherwise doFinal throws or the comparison fails.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
