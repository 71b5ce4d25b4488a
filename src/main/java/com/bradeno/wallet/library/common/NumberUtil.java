/*
 * Parses and formats money and numbers from text, treating anything unparseable as zero. Every
 * amount path goes through toDecimal, which trims the text, drops commas and yields null on
 * failure. Callers then substitute zero and pass the value to format, which rounds half up to two
 * places. The many methods with identical behaviour are aliases that only delegate.
 */
package com.bradeno.wallet.library.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与数字的解析和格式化. 解析不出的文本(null、空串、非数字)按 0 计;
 * 格式化统一保留两位小数, 四舍五入, 不加千分位, 可直接作为请求参数.
 */
public class NumberUtil {

    /** 解析金额, 解析不出时为 0 */
    public static double parseDoubleSafely(String text) {
        BigDecimal value = toDecimal(text);
        // Parsing goes through BigDecimal, so "1,200.5" gives 1200.5 and "abc" gives 0.
        return value == null ? 0 : value.doubleValue();
    }

    /** 同 {@link #parseDoubleSafely(String)} */
    public static double parseAmount(String text) {
        return parseDoubleSafely(text);
    }

    /** 解析整数, 解析不出时为 defaultValue */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Decimal text such as "12.5", or a value beyond the int range, throws and gives
            // defaultValue; surrounding spaces are accepted.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 解析整数, 解析不出时为 0 */
    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    /**
     * 比较两个金额: a 大于 b 为 1, 相等为 0, 小于为 -1; 解析不出的按 0 计.
     * "100.1" 与 "100.10" 相等.
     */
    public static int compareAmounts(String a, String b) {
        BigDecimal x = toDecimal(a);
        BigDecimal y = toDecimal(b);
        // compareTo ignores scale, which is why "100.1" equals "100.10"; it also makes "abc" equal
        // to "0".
        return (x == null ? BigDecimal.ZERO : x).compareTo(y == null ? BigDecimal.ZERO : y);
    }

    /** "12.5" → "12.50"; 解析不出时为 "0.00" */
    public static String formatAmountTwoDecimals(String text) {
        BigDecimal value = toDecimal(text);
        return format(value == null ? BigDecimal.ZERO : value);
    }

    /** 同 {@link #formatAmountTwoDecimals(String)} */
    public static String formatParsed(String text) {
        return formatAmountTwoDecimals(text);
    }

    /** 同 {@link #formatAmountTwoDecimals(String)} */
    public static String formatMoney(String text) {
        return formatAmountTwoDecimals(text);
    }

    /** 同 {@link #formatAmountTwoDecimals(String)} */
    public static String formatAmount(String text) {
        return formatAmountTwoDecimals(text);
    }

    /** 101.5 → "101.50" */
    public static String formatTwoDecimals(double value) {
        // BigDecimal.valueOf uses the double's shortest string form, so 0.1 is rounded as 0.1 and
        // not as its longer binary expansion.
        return format(BigDecimal.valueOf(value));
    }

    /** 同 {@link #formatTwoDecimals(double)} */
    public static String formatTwoDecimalsValue(double value) {
        return formatTwoDecimals(value);
    }

    private static String format(BigDecimal value) {
        // toPlainString avoids exponent form, so 1E+3 becomes "1000.00"; HALF_UP turns "2.005"
        // into "2.01" and "-2.005" into "-2.01".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 解析不出时为 null */
    static BigDecimal toDecimal(String text) {
        if (text == null) {
            return null;
        }
        // Commas are removed as thousands separators, so "1,234.5" parses as 1234.5; a lone ","
        // becomes empty and so returns null.
        String s = text.trim().replace(",", "");
        if (s.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
