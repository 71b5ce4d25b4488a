/*
 * InputFilter for numeric text fields. Each edit is checked against numberPattern. DECIMAL_POINT
 * may appear only once and not in an empty field, digits after it are capped at
 * MAX_DECIMAL_DIGITS, and values above MAX_INT_VALUE are refused. Returning an empty string drops
 * the typed text, while a non-empty return replaces the edited range with it.
 */
package com.bradeno.library.statusbar;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private static final int MAX_INT_VALUE = Integer.MAX_VALUE; // 最大整型数字
    private static final int MAX_DECIMAL_DIGITS = 2; // 小数点后最大位数
    private static final String DECIMAL_POINT = "";
    private static final String ZERO_PREFIX = "";

    Pattern numberPattern = Pattern.compile("");
    Pattern decimalPattern = Pattern.compile("");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        String inputString = source.toString(); // 输入字
        String originalString = dest.toString();// 原有字

        // 被清空
        if (TextUtils.isEmpty(inputString)) {
            return ""; // 返回空字
        }

        Matcher pattern = numberPattern.matcher(source);
        if (originalString.contains(DECIMAL_POINT)) {// 已存在小数点,小数点只能存在一个
            if (!pattern.matches()) {
                // 类型不匹配，不添加inputString字符序列
                return "";
            }
            if (DECIMAL_POINT.equals(source)) {
                // 已输入小数点，不添加inputString字符序列
                return "";
            }
            // 已存在小数点的情况下,限制小数点后位数
            int decimalPointPos = originalString.indexOf(DECIMAL_POINT); // 小数点存在的位置
            // Example with "12.34" in the field: the point is at 2 and 5 - 2 = 3 > 2, so a digit
            // typed after the point is refused, while one typed before it still passes.
            if (originalString.length() - decimalPointPos > MAX_DECIMAL_DIGITS
                    && decimalPointPos < dstart) {
                // 小数点在dstart之前且小数位已超过MAX_DECIMAL_DIGITS位,后续数字不能输入
                return ""; // 不添加inputString字符序列
            }

        } else {
            if (!pattern.matches()) {
                // 类型不匹配，不添加inputString字符序列
                return "";
            } else {
                // 原有字为空
                if (DECIMAL_POINT.equals(source)
                        && TextUtils.isEmpty(originalString)) {// 原有字为空,未输入数字,不能输入小数点
                    // 非法操作，不添加inputString字符序列
                    return "";
                }

            }
        }
        // 判断是否超过了最大允许数字
        double sumText = Double.parseDouble(originalString + inputString); // 原有字与输入字拼接后的数值
        // 已到整型最大值
        if (sumText > MAX_INT_VALUE) {
            // Over the limit, returning the replaced part of dest unchanged cancels the edit.
            return dest.subSequence(dstart, dend);

        }
        if ("".equals(originalString) && !DECIMAL_POINT.equals(source)) {
            return ""; // 不添加inputString字符序列
        }
        // 被替换的原有字 + inputString
        return dest.subSequence(dstart, dend) + inputString;
    }
}
