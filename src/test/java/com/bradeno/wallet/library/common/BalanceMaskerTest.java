/*
 * Pins down the display helpers in BalanceMasker: masking of balances, phone numbers, names and
 * card numbers, the mobile-number check, digit extraction, and date labels and comparisons.
 */
package com.bradeno.wallet.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BalanceMaskerTest {

    @Test
    public void hiddenValuesKeepOnlyWhatScreensShow() {
        // 余额隐藏
        assertEquals("****", BalanceMasker.mask("1234.50"));
        // 验证码页的手机号
        assertEquals("138****5678", BalanceMasker.mask("13812345678"));
        // Every character but the last is replaced by an asterisk.
        assertEquals("**丰", BalanceMasker.maskName("张三丰"));
        // The second argument is how many trailing digits to keep. Here 4 keeps 6789, shown either
        // in parentheses or after a masked group.
        assertEquals("(6789)", BalanceMasker.cardTail("6222020000012346789", 4));
        assertEquals("**** 6789", BalanceMasker.maskCardNumber("6222020000012346789", 4));
    }

    @Test
    public void phoneNumbersAndNumbers() {
        assertTrue(BalanceMasker.isMobileNumber("13812345678"));
        // This number has the same length as a valid one but starts with 12, so the check does
        // more than count digits.
        assertFalse(BalanceMasker.isMobileNumber("12812345678"));
        // 信用卡还款提醒日
        assertEquals("6", BalanceMasker.extractNumber("每月6日"));
    }

    @Test
    public void datesForBillsAndAds() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // These two cases are built from the current clock, so they follow the day the test runs.
        // A date further back, such as 2020-01-02, gets a weekday label instead.
        assertEquals("今天", BalanceMasker.formatDayLabel(day.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天", BalanceMasker.formatDayLabel(day.format(c.getTime())));
        assertEquals("周四", BalanceMasker.formatDayLabel("2020-01-02"));
        // A trailing fraction of a second is dropped.
        assertEquals("2018-05-03 14:25:09", BalanceMasker.formatDate("2018-05-03 14:25:09.0"));
        // 广告已过期 / 尚未生效
        assertTrue(BalanceMasker.compareDate("2018-05-03 14:25:09", "2018-05-03 14:25:10"));
        assertFalse(BalanceMasker.compareDate("2018-05-04", "2018-05-03 23:59:59"));
    }
}
