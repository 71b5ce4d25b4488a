/*
 * Builds random strings of digits and ASCII letters from one shared SecureRandom.
 */
package com.bradeno.wallet.library.common;

import java.security.SecureRandom;

/**
 * 随机串工具(随机数、nonce)
 */
public class RandomUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 指定长度的随机字母数字串 */
    public static String randomString(int length) {
        // Math.max keeps the capacity valid; a zero or negative length skips the loop and gives
        // "".
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 entries of CHARS.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
