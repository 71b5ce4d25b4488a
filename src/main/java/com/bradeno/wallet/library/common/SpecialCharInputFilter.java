/*
 * Input filter for text fields that keeps only spaces and letters or digits outside surrogate
 * pairs, and drops everything else from the inserted text.
 */
package com.bradeno.wallet.library.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤: 只接受文字、数字和空格, 特殊符号和表情被去掉.
 */
public class SpecialCharInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Surrogates are rejected even when they form a letter, so any character beyond the
            // Basic Multilingual Plane, emoji included, is removed.
            boolean keep = c == ' ' || (Character.isLetterOrDigit(c) && !Character.isSurrogate(c));
            // The builder is made lazily at the first rejected char, seeded with the kept prefix;
            // for "ab#c" it starts as "ab" and ends as "abc".
            if (!keep && sb == null) {
                sb = new StringBuilder(source.subSequence(start, i));
            } else if (keep && sb != null) {
                sb.append(c);
            }
        }
        // null 表示原样接受
        return sb;
    }
}
