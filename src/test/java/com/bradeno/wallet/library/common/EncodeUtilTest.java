/*
 * Checks DigestUtil's hex MD5 against the standard vector for abc. It also checks EncodeUtil's
 * fixed-IV cipher: the same input always gives the same output, values round-trip, and text that
 * is not ciphertext passes through unchanged.
 */
package com.bradeno.wallet.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeUtilTest {

    @Test
    public void md5KnownVector() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.hashString("abc"));
        // null is hashed to a fixed digest instead of throwing.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtil.hashString(null));
    }

    @Test
    public void fixedIvCipherRoundTripsAndPlainTextPassesThrough() {
        String sealed = EncodeUtil.encryptWithFixedIv("张三 13812345678");
        assertNotEquals("张三 13812345678", sealed);
        // 固定向量: 同一明文同一密文
        assertEquals(sealed, EncodeUtil.encode("张三 13812345678"));
        assertEquals("张三 13812345678", EncodeUtil.decryptString(sealed));
        // 本地表中的明文原样读写
        assertEquals("13812345678", EncodeUtil.decryptString("13812345678"));
        assertEquals("abcdefghijklmnopqrstuvwxyz012345", EncodeUtil.encryptString("abcdefghijklmnopqrstuvwxyz012345"));
    }
}
