package cn.passguard;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PassGuardEditTest {
    // The key the app's password views set.
    private static final String KEY = "e14fcd72fc01736928c70c08a0328de5";

    @Test
    public void ciphertextDecryptsWithTheKeyTheAppSet() throws Exception {
        // The screens holding a PassGuardEdit load its native library first.
        System.loadLibrary("PassGuard");
        PassGuardEdit edit = new PassGuardEdit(RuntimeEnvironment.getApplication(), null);
        edit.setEncrypt(true);
        edit.setMaxLength(20);
        edit.setCipherKey(KEY);
        edit.f();
        edit.setText("Pay123456");

        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(KEY.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(edit.getRSAAESCiphertext(), Base64.DEFAULT));
        assertEquals("Pay123456", new String(plain, StandardCharsets.UTF_8));
        assertEquals(9, edit.getLength());

        edit.d();
        assertEquals(0, edit.getLength());
    }
}
