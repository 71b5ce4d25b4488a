/*
 * Checks NumberUtils statistics, gcd and lcm, lenient parsers and rounding, and StringUtils.trim
 * over a chosen character set and chosen ends. Empty input to the statistics gives NaN, and bad
 * input to the parsers gives the default passed in.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberAndStringUtilsTest {

    @Test
    public void statisticsUseThePopulationFormulaAndGiveNaNForNoValues() {
        // (1 + 2 + 3 + 6) / 4 = 3.
        assertEquals(3.0, NumberUtils.mean(1, 2, 3, 6), 0);
        // Mean 5, squared deviations sum to 32, 32 / 8 = 4; dividing by n - 1 would give about
        // 4.57.
        assertEquals(4.0, NumberUtils.variance(2, 4, 4, 4, 5, 5, 7, 9), 1e-12);
        assertTrue(Double.isNaN(NumberUtils.mean()));
        assertTrue(Double.isNaN(NumberUtils.variance()));
        assertEquals(5.0, NumberUtils.hypot(3, 4), 0);
        // The points differ by 3 and 4, so the distance is 5.
        assertEquals(5.0, NumberUtils.distance(1, 1, 4, 5), 0);
    }

    @Test
    public void gcdAndLcmWorkOnAbsoluteValuesAndRejectZero() {
        assertEquals(6, NumberUtils.gcd(12, 18));
        // Negative inputs still give a positive gcd.
        assertEquals(6, NumberUtils.gcd(-18, -12));
        assertEquals(12, NumberUtils.lcm(4, 6));
        // The sign of the result follows the product: -4 * 6 / 2 = -12.
        assertEquals(-12, NumberUtils.lcm(-4, 6));
        // A zero operand throws instead of returning the other value.
        assertThrows(ArithmeticException.class, () -> NumberUtils.gcd(0, 5));
    }

    @Test
    public void parsersFallBackToTheDefaultOnBadInput() {
        assertEquals(12, NumberUtils.parseInt("12", 0));
        assertEquals(7, NumberUtils.parseInt("12a", 7));
        // 300 does not fit in a byte, so the default comes back.
        assertEquals(1, NumberUtils.parseByte("300", (byte) 1));
        assertEquals(9L, NumberUtils.parseLong(null, 9L));
        // Scientific notation is accepted.
        assertEquals(1000.0, NumberUtils.parseDouble("1e3", 0), 0);
        // Case is ignored for "TRUE".
        assertTrue(NumberUtils.parseBoolean("TRUE", false));
        assertTrue(NumberUtils.parseBoolean("yes", true));
    }

    @Test
    public void roundGoesHalfAwayFromZeroAndClampsToTheIntRange() {
        assertEquals(3, NumberUtils.round(2.5));
        assertEquals(-3, NumberUtils.round(-2.5));
        // NaN rounds to 0 instead of throwing.
        assertEquals(0, NumberUtils.round(Double.NaN));
        assertEquals(Integer.MAX_VALUE, NumberUtils.round(1e20));
        assertEquals(3, NumberUtils.round(2.5f));
        // -0.5f gives -1, away from zero, unlike Math.round which gives 0.
        assertEquals(-1, NumberUtils.round(-0.5f));
    }

    @Test
    public void trimRemovesTheGivenCharsFromTheChosenEnds() {
        char[] chars = {' ', '#', '\t'};
        // Only the listed characters are removed, and only at the ends; the inner space and '#'
        // stay.
        assertEquals("a #b", StringUtils.trim("# \ta #b\t#", true, true, chars));
        assertEquals("a #b\t#", StringUtils.trim("# \ta #b\t#", true, false, chars));
        assertEquals("# \ta #b", StringUtils.trim("# \ta #b\t#", false, true, chars));
        // A string made only of listed characters trims to empty, not null.
        assertEquals("", StringUtils.trim("## #", true, true, chars));
        assertNull(StringUtils.trim(null, true, true, chars));
    }
}
