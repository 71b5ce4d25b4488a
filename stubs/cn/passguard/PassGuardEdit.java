package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the PassGuard secure password field (cn.passguard.PassGuardEdit, a vendor
 * library with a native part, libPassGuard.so). There is no secure keyboard here: the text is
 * typed into the EditText itself. What the app reads is real: getLength, getMD5 (lower-case hex
 * MD5 of the text) and getRSAAESCiphertext, the text encrypted with AES/ECB/PKCS5Padding under
 * the key given to setCipherKey (hex, 16/24/32 bytes) and Base64-encoded, which a server holding
 * the same key decrypts. The public key set by setPublicKey is kept but not used.
 * The vendor's obfuscated methods keep the names the app calls: f() prepares the keyboard, a()
 * shows it, d() clears the input, b() hides the keyboard and clears the input, e() releases it.
 */
public class PassGuardEdit extends EditText {
    private static String license;

    private boolean encrypt = true;
    /**
     * buttonPress and watchOutside are stored but read nowhere in this stub.
     */
    private boolean buttonPress;
    private boolean watchOutside;
    private String cipherKey;
    private String publicKey;
    private j keyBoardShowAction;
    private boolean keyboardReady;
    private boolean keyboardShown;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLicense(String value) {
        license = value;
    }

    public static String getLicense() {
        return license;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setButtonPress(boolean buttonPress) {
        this.buttonPress = buttonPress;
    }

    public void setWatchOutside(boolean watchOutside) {
        this.watchOutside = watchOutside;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setKeyBoardShowAction(j action) {
        this.keyBoardShowAction = action;
    }

    /** 初始化键盘 */
    public void f() {
        keyboardReady = true;
    }

    /** 弹出键盘 */
    public void a() {
        // a() does nothing until f() has run, and e() undoes that.
        if (keyboardReady) {
            keyboardShown = true;
            requestFocus();
        }
    }

    /** 清空输入 */
    public void d() {
        setText("");
    }

    /** 收起键盘并清空输入 */
    public void b() {
        keyboardShown = false;
        d();
    }

    /** 释放键盘 */
    public void e() {
        keyboardShown = false;
        keyboardReady = false;
    }

    /** The keyboard's done key, as pressed by the user (tests call it). */
    public void pressDone() {
        keyboardShown = false;
        if (keyBoardShowAction != null) {
            keyBoardShowAction.donefinish();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /** No keyboard view is drawn here, so it takes no height. */
    public int getKeyboardHeight() {
        return 0;
    }

    public int getLength() {
        return text().length();
    }

    public String getMD5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text encrypted with the cipher key; null while no key is set. */
    public String getRSAAESCiphertext() {
        if (cipherKey == null || cipherKey.isEmpty()) {
            return null;
        }
        // With encryption off, the plain text is returned as it is, but still only when a cipher
        // key is set.
        if (!encrypt) {
            return text();
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // If the hex key decodes to anything other than 16, 24 or 32 bytes, init throws, and
            // that surfaces as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes(cipherKey), "AES"));
            byte[] out = cipher.doFinal(text().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String text() {
        return getText() == null ? "" : getText().toString();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
