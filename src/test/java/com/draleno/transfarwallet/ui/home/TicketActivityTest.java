/*
 * Reaches the cards-and-coupons screen in two ways, from the home page's cards tile and from the
 * mine tab's coupon row, and checks what it loads from the StubServer. Each test first fills the
 * logged-in account with coupons and balances. It then opens the main screen, clicks through and
 * polls the rendered views. coupon() adds a map shaped like the server's coupon records. coupons()
 * pulls the RecyclerView out of the PullLoadMoreRecyclerView so that its item count can be read.
 * setUp gives the account a trade password, and tearDown clears the activity stack and stops the
 * server.
 */
package com.draleno.transfarwallet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradeno.library.app.CommonActivity;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.ecard.TFWECardFragment;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.uilib.view.pullloadmore.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cards and coupons, from the home page's "cards" and the mine page's coupons row: the valid or
 * the expired coupons, the e-card balance and the meal allowance, which open their own screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TicketActivityTest {

    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    // Every coupon shares the same description, fixed discount of 5 and valid-from date. Only the
    // name, the expiry day and the taken status vary, and those are what the two lists filter on.
    private void coupon(String name, LocalDate invalid, String takenStatus) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("discountName", name);
        coupon.put("discountDescription", "满50元可用");
        coupon.put("computingType", "FIXED");
        coupon.put("discountAmount", "5");
        coupon.put("validDate", "2026-01-01");
        coupon.put("invalidDate", invalid.toString());
        coupon.put("takenStatus", takenStatus);
        account.coupons.add(coupon);
    }

    private static RecyclerView coupons(Activity ticket) {
        return ((PullLoadMoreRecyclerView) ticket.findViewById(R.id.listview)).getRecyclerView();
    }

    @Test
    public void showsTheValidCouponsTheECardAndTheMealCard() throws Exception {
        // Two coupons expire in the future and one expired yesterday, so the valid list is
        // expected to hold 2.
        coupon("午餐券", LocalDate.now().plusDays(10), "UNUSED");
        coupon("晚餐券", LocalDate.now().plusDays(20), "UNUSED");
        coupon("早餐券", LocalDate.now().minusDays(1), "UNUSED");
        // 123.4 is expected back with two decimals, 123.40, both here and on the e-card screen.
        account.ecardBalance = new BigDecimal("123.4");
        account.mealAmount = new BigDecimal("300");
        TFWMainActivity main = MainScreen.open();
        MainScreen.home(main).getView().findViewById(R.id.layout_cards).performClick();
        Activity ticket = MainScreen.next(main);

        // The adapter may still be null just after opening, so it is checked for null before its
        // count is read.
        LoggedIn.await(() -> coupons(ticket).getAdapter() != null && coupons(ticket).getAdapter().getItemCount() == 2);
        TextView ecard = ticket.findViewById(R.id.tv_card_e_balance);
        LoggedIn.await(() -> "余额：123.40元".equals(ecard.getText().toString()));
        TextView meal = ticket.findViewById(R.id.tv_amount);
        LoggedIn.await(() -> "300.00".equals(meal.getText().toString()));

        // The meal card opens DebitCardActivity, which shows the same 300 allowance.
        ticket.findViewById(R.id.layout_card).performClick();
        DebitCardActivity card = (DebitCardActivity) MainScreen.next(ticket);
        TextView allowance = card.findViewById(R.id.scr1_tv_meal_amount);
        LoggedIn.await(() -> "300.00".equals(allowance.getText().toString()));

        // Clicked on the ticket screen again after the debit card was opened;
        // MainScreen.next(ticket) now returns the e-card screen.
        ticket.findViewById(R.id.layout_card_e).performClick();
        CommonActivity balance = (CommonActivity) MainScreen.next(ticket);
        assertEquals(TFWECardFragment.class.getName(), balance.getIntent().getStringExtra("com.bradeno.library.app.root_fragment"));
        TextView ecardBalance = balance.findViewById(R.id.scr1_tv_ecard_balance);
        LoggedIn.await(() -> "123.40".equals(ecardBalance.getText().toString()));
    }

    @Test
    public void theMinePagesCouponsRowAndTheExpiredFilter() throws Exception {
        // One coupon expired yesterday and one is still in date but already used. The valid list
        // is expected to be empty, and the expired list to hold both.
        coupon("早餐券", LocalDate.now().minusDays(1), "UNUSED");
        coupon("午餐券", LocalDate.now().plusDays(10), "USED");
        TFWMainActivity main = MainScreen.open();
        // Tab 1 is the mine page; its views appear only after the switch, which is why the wait
        // comes next.
        main.switchTab(1);
        LoggedIn.await(() -> main.findViewById(R.id.llCoupon) != null);
        main.findViewById(R.id.llCoupon).performClick();
        Activity ticket = MainScreen.next(main);
        // Waits for the valid-coupon query, the one sent with isValid set to true.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "select_consumer_coupon_list".equals(c.name)
                && "true".equals(c.param("isValid"))));
        // No valid coupon: "没有记录" ends the refresh as an empty list, with no message.
        LoggedIn.await(() -> !((SwipeRefreshLayout) coupons(ticket).getParent()).isRefreshing());
        // Refreshing stopped and no toast was shown, so the empty answer was not treated as an
        // error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The right image of the bar opens the expired-coupon list.
        ticket.findViewById(R.id.bar_rightimg).performClick();
        Activity expired = MainScreen.next(ticket);
        LoggedIn.await(() -> coupons(expired).getAdapter() != null && coupons(expired).getAdapter().getItemCount() == 2);
        // The e-card card is hidden on the expired list.
        assertEquals(View.GONE, expired.findViewById(R.id.layout_card_e).getVisibility());
    }
}
