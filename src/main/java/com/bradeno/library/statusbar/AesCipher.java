/*
 * AES helpers. generateKey produces raw key bytes, encrypt and decrypt run one Cipher pass over
 * byte arrays, and the text overloads wrap them with UTF-8 and Base64 so ciphertext can be held as
 * a String. Each call picks its mode from iv: a non-null iv selects CBC with that IV, and null
 * selects ECB, both with PKCS5 padding. The key and crypto methods catch exceptions, print the
 * stack trace and return null, so callers must null-check results.
 */
package com.bradeno.library.statusbar;

import com.bradeno.wallet.library.utils.verify.Base64Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    // 默认密钥
    private static String defaultKey = "";

    /** 128 | 192 | 256 */
    public static byte[] generateKey(int keysize) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // keysize is in bits. KeyGenerator throws InvalidParameterException for unsupported
            // sizes, and the catch below does not handle that exception.
            generator.init(keysize);
            return generator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** iv 用于CBC加密模式,可以为null*/
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        // A null data or key returns null before any Cipher is built; a null iv is not an error
        // and selects ECB.
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher;
            // An AES IV must be 16 bytes or init throws, which the catch turns into null.
            if (iv != null) {
                cipher = Cipher.getInstance(CBC_TRANSFORMATION);
                IvParameterSpec ivs = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, createKeySpec(key), ivs);
            } else {
                cipher = Cipher.getInstance(ECB_TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, createKeySpec(key));
            }

            // PKCS5 padding rounds the output up to the next 16-byte multiple: 5 bytes become 16,
            // and 16 bytes become 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SecretKeySpec createKeySpec(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    /** iv 用于CBC加密模式,可以为null*/
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        if (data == null || key == null) {
            return null;
        }

        try {
            Cipher cipher;
            // Decryption must use the mode and iv that were used to encrypt; ECB ciphertext needs
            // a null iv here.
            if (iv != null) {
                cipher = Cipher.getInstance(CBC_TRANSFORMATION);
                IvParameterSpec ivs = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, createKeySpec(key), ivs);
            } else {
                cipher = Cipher.getInstance(ECB_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, createKeySpec(key));
            }

            // A wrong key or damaged data usually fails here as a padding exception, giving null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptText(String text, byte[] key, byte[] iv) {
        if (text == null || key == null) {
            return null;
        }
        try {
            // The text is UTF-8 encoded before encryption and the result Base64-encoded;
            // decryptText undoes both steps in reverse order.
            return Base64Util.encode(encrypt(text.getBytes("UTF-8"), key, iv));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptText(String text, byte[] key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            // This overload passes a null iv, so it always uses ECB.
            return Base64Util.encode(encrypt(text.getBytes("UTF-8"), key, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptText(String text, byte[] key, byte[] iv) {
        if (text == null || key == null) {
            return null;
        }
        try {
            return new String(decrypt(Base64Util.decode(text), key, iv), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptText(String text, byte[] key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            return new String(decrypt(Base64Util.decode(text), key, null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) {
        String defaultKey = "";
        String input = "";
        String pwdDecoded = "";

        System.out.println(defaultKey + input);
        System.out.println(decryptText(URLDecoder.decode(pwdDecoded),
                StringCipher.encryptBytes(URLDecoder.decode(defaultKey), AesCipher.defaultKey)));
    }
}
