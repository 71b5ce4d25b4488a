/*
 * Logs in, sets the used amount, opens GradeActivity and waits for the level detail to load, then
 * checks the level name, the amounts line and the number of limit lines.
 */
package com.draleno.transfarwallet.ui.mine;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level screen shows the account's level, its amounts and every level's limit. */
@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheLevelAndTheLimits() throws Exception {
        StubState.Account account = LoggedIn.login();
        // With a total of 100000 and 2500 used, the screen shows 97500.00 left, all three amounts
        // with two decimals.
        account.usedamount = new java.math.BigDecimal("2500");
        GradeActivity screen = Robolectric.buildActivity(GradeActivity.class).setup().get();
        TextView detail = screen.findViewById(R.id.scr3_tv_grade_detail);
        // The detail text is empty until the server answers, so its length marks the end of
        // loading.
        LoggedIn.await(() -> detail.getText().length() > 0);

        assertEquals("当前等级：二类账户", ((TextView) screen.findViewById(R.id.scr3_tv_grade_level)).getText().toString());
        assertEquals("总额度 100000.00 元，已使用 2500.00 元，剩余 97500.00 元",
                ((TextView) screen.findViewById(R.id.scr3_tv_grade_amounts)).getText().toString());
        // One line per level: three lines in the detail text.
        assertEquals(3, detail.getText().toString().split("\n").length);
    }
}
