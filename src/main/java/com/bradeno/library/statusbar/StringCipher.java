package com.bradeno.library.statusbar;

import com.draleno.android.utils.CryptoUtils;
import com.bradeno.library.utils.base64.Base64Utils;

public class StringCipher {

    public static String encryptToBase64(byte[] bytes, String keyBase64) {
        if (bytes == null) {
            return null;
        }

        return Base64Utils.encode(
                CryptoUtils.rsaEncrypt(bytes, Base64Utils.decode(keyBase64)));
    }

    public static String decryptString(String encrypted, String key) {
        return new String(encryptBytes(encrypted, key));
    }

    public static String encryptString(String str, String key) {
        return str == null ? null : encryptToBase64(str.getBytes(), key);
    }

    public static byte[] encryptBytes(String encrypted, String key) {
        byte[] keyBytes = Base64Utils.decode(key);
        return CryptoUtils.rsaDecryptPrivate(
                Base64Utils.decode(encrypted), keyBytes, 1);
    }

    public static void noOp(String... strings) {
        // no-op
    }
}
