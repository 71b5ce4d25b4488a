/*
 * Small string helpers for building requests: emptiness and scheme-prefix checks, form-encoding a
 * parameter map into a query string, and hex conversion in both directions, with encoding to hex
 * delegated to AesCipher.
 */
package com.draleno.android.lazy.util;

import com.draleno.android.lazy.util.crypto.AesCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL参数与十六进制字符串工具
 */
public class UrlParamUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://");
    }

    public static boolean isHttpsUrl(String url) {
        return url != null && url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://");
    }

    /**
     * 将参数表拼接为URL查询串: a=1&b=2, 值经UTF-8编码, null值跳过
     */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Pairs appear in the map's own iteration order.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator is added only between pairs that are actually written. For example,
            // {a=1, b=null, c="x y"} gives "a=1&c=x+y", because URLEncoder turns a space into '+'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return AesCipher.bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts both upper- and lower-case hex digits and returns -1 for any
            // other character.
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            // Example: "a7" gives hi 10 and lo 7, so the byte is 0xA7, which is -89 as a signed
            // byte.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
