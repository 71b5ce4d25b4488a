/*
 * Checks NumberUtil's amount parsing, two-decimal half-up formatting, tolerant integer parsing and
 * value-based comparison.
 */
package com.bradeno.wallet.library.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void amountsAreShownWithTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", NumberUtil.formatAmountTwoDecimals("12.5"));
        // Grouping commas are removed, and 1234567.885 rounds half up to .89.
        assertEquals("1234567.89", NumberUtil.formatParsed("1,234,567.885"));
        // 提现到账 = 金额 - 手续费, double 的误差不能带到界面上
        assertEquals("0.20", NumberUtil.formatTwoDecimalsValue(0.3 - 0.1));
        assertEquals("101.50", NumberUtil.formatTwoDecimals(NumberUtil.parseAmount("100") + NumberUtil.parseAmount("1.5")));
    }

    @Test
    public void unreadableTextCountsAsZero() {
        assertEquals("0.00", NumberUtil.formatMoney(null));
        assertEquals(0, NumberUtil.parseDoubleSafely("abc"), 0);
        assertEquals(0, NumberUtil.parseInt(""));
        assertEquals(3, NumberUtil.parseIntOrDefault(" 3 ", 0));
        // Surrounding spaces are trimmed, but a trailing non-digit makes the value fall back to
        // the default.
        assertEquals(-1, NumberUtil.parseIntOrDefault("3张", -1));
    }

    @Test
    public void amountsCompareByValue() {
        // Trailing zeros do not change the comparison.
        assertEquals(0, NumberUtil.compareAmounts("100.10", "100.1"));
        // 超出可提现金额
        assertEquals(1, NumberUtil.compareAmounts("100.01", "100"));
        // An empty string compares below 0.01, so it counts as zero.
        assertEquals(-1, NumberUtil.compareAmounts("", "0.01"));
    }
}
