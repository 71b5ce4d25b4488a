/*
 * Drives DebitCardActivity under Robolectric against the StubServer. setUp logs in, gives the
 * account a 300 allowance and one recharge activity, builds the screen and waits until the
 * allowance is rendered. Each test types an amount into the recharge field and clicks the recharge
 * button. It then checks the shown allowance and also the wallet balance kept in the account's
 * StubState, so the screen and the server side are verified together. tearDown clears the activity
 * stack and stops the server.
 */
package com.draleno.transfarwallet.ui.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** The meal card shows the allowance left and its recharge activities, and moves part of the allowance into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class DebitCardActivityTest {

    private StubState.Account account;
    private DebitCardActivity screen;
    private TextView amount;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.mealAmount = new BigDecimal("300");
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("actname", "转入有礼");
        activity.put("actdes", "单笔转入满100元送5元");
        activity.put("amount", "100");
        // Added before the screen is built, so the screen's first load can already return it.
        StubServer.state().mealActivities.add(activity);
        screen = Robolectric.buildActivity(DebitCardActivity.class).setup().get();
        amount = screen.findViewById(R.id.scr1_tv_meal_amount);
        // Every test starts only after the first load has rendered; 300 is shown with two decimals
        // as 300.00.
        LoggedIn.await(() -> "300.00".equals(amount.getText().toString()));
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void movesTheAllowanceIntoTheWallet() throws Exception {
        TextView activities = screen.findViewById(R.id.scr1_tv_meal_activities);
        LoggedIn.await(() -> "转入有礼：单笔转入满100元送5元".equals(activities.getText().toString()));
        ((EditText) screen.findViewById(R.id.scr1_edit_meal_recharge)).setText("100");
        screen.findViewById(R.id.scr1_btn_meal_recharge).performClick();

        // Moving 100 out of 300 leaves 200.00 on screen.
        LoggedIn.await(() -> "200.00".equals(amount.getText().toString()));
        LoggedIn.await(() -> screen.findViewById(R.id.tv_debit_card_record_transaction_amount) != null);
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.tv_debit_card_record_transaction_amount)).getText().toString());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 1100 and 1100.00 would differ; the login balance of 1000 plus the moved 100 gives 1100.
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void moreThanTheAllowanceMovesNothing() throws Exception {
        ((EditText) screen.findViewById(R.id.scr1_edit_meal_recharge)).setText("500");
        screen.findViewById(R.id.scr1_btn_meal_recharge).performClick();

        // Waiting until the recharge call has reached the server shows that the click was sent.
        // The unchanged 300.00 and 1000 below therefore mean the move was refused, not that it was
        // never tried.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "add_allowance_recharge".equals(c.name)));
        LoggedIn.await(() -> true);
        assertEquals("300.00", amount.getText().toString());
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
    }
}
