/*
 * RSA helpers over Base64 strings, built on CryptoUtils. encryptToBase64 and encryptString encrypt
 * bytes or platform-charset text with a Base64 key and return Base64. encryptBytes Base64-decodes
 * both arguments and passes them to rsaDecryptPrivate, and decryptString turns that result into a
 * String.
 */
package com.bradeno.library.statusbar;

import com.draleno.android.utils.CryptoUtils;
import com.bradeno.wallet.library.utils.verify.Base64Util;

public class StringCipher {

    public static String encryptToBase64(byte[] bytes, String keyBase64) {
        if (bytes == null) {
            return null;
        }

        return Base64Util.encode(
                CryptoUtils.rsaEncrypt(bytes, Base64Util.decode(keyBase64)));
    }

    public static String decryptString(String encrypted, String key) {
        return new String(encryptBytes(encrypted, key));
    }

    public static String encryptString(String str, String key) {
        return str == null ? null : encryptToBase64(str.getBytes(), key);
    }

    public static byte[] encryptBytes(String encrypted, String key) {
        byte[] keyBytes = Base64Util.decode(key);
        return CryptoUtils.rsaDecryptPrivate(
                Base64Util.decode(encrypted), keyBytes, 1);
    }

    public static void noOp(String... strings) {
        // no-op
    }
}
