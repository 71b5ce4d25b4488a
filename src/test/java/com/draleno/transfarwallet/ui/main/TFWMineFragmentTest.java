/*
 * Robolectric tests of the mine tab (tab 1 of the main activity) against StubServer. setUp logs
 * in, gives the account card balances and binds one card, so the bank card row reads 1张 once the
 * account has loaded; tests wait on that text before reading other fields. The first test reopens
 * the screen with the server stopped, to show the page falls back to what it kept from the earlier
 * load. The second walks every row through tap(), which waits out the page's tap throttle, and
 * checks the screen or URL each row starts.
 */
package com.draleno.transfarwallet.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** The mine page: the account from the server (kept for when it can't be reached) and each row's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWMineFragmentTest {

    // Shared by setUp and the tests. Fields changed on it after login (tradePassword, loanWhite,
    // coupons) are what the server answers with on the next request.
    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        // These amounts come back formatted on the page: 300 shows as "300.00元" and 50 as
        // "50.00元".
        account.mealAmount = new BigDecimal("300");
        account.ecardBalance = new BigDecimal("50");
        // One bound card, which the bank card row counts as 1张.
        LoggedIn.bindCard(account, false);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheAccountAndStillShowsItOffline() throws Exception {
        // Two coupons to use and one used: the coupons row counts those to use.
        for (String status : new String[]{"UNUSED", "UNUSED", "USED"}) {
            Map<String, Object> coupon = new HashMap<>();
            // With the invalid date ten days ahead, all three coupons are in date, so only
            // takenStatus separates the two UNUSED ones that are counted.
            coupon.put("invalidDate", LocalDate.now().plusDays(10).toString());
            coupon.put("takenStatus", status);
            account.coupons.add(coupon);
        }
        TFWMainActivity main = MainScreen.open();
        // Index 1 is the mine tab.
        MainScreen.tab(main, 1);
        // The account loads asynchronously; once the card count shows, the other fields filled
        // from the same load are asserted directly.
        LoggedIn.await(() -> "1张".equals(text(main, R.id.tvBankCardCount)));
        assertEquals("2张", text(main, R.id.tvCouponCount));
        assertEquals("张三", text(main, R.id.tvName));
        assertEquals("已实名", text(main, R.id.tvAccountStatus));
        // The wallet balance is shown masked rather than as a number.
        assertEquals("****", text(main, R.id.tvWalletBalance));
        assertEquals("300.00元", text(main, R.id.tvCateCardBalance));
        assertEquals("50.00元", text(main, R.id.tvECardBalance));
        main.finish();

        // With the server gone, the second screen can only show the name and balances kept from
        // the first load.
        StubServer.stop();
        TFWMainActivity offline = MainScreen.open();
        MainScreen.tab(offline, 1);
        LoggedIn.await(() -> "1张".equals(text(offline, R.id.tvBankCardCount)));
        assertEquals("张三", text(offline, R.id.tvName));
        assertEquals("300.00元", text(offline, R.id.tvCateCardBalance));
    }

    @Test
    public void eachRowOpensItsScreenOnceTheAccountMayUseIt() throws Exception {
        // loanWhite is read by the home fragment as isWhiteInfo. Waiting for that field before
        // opening the mine tab lets the credit row open its page.
        account.loanWhite = true;
        // CAMERA and CALL_PHONE are granted up front, so no row stops at a permission request; the
        // final call intent needs CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        TFWMainActivity main = MainScreen.open();
        LoggedIn.await(() -> MainScreen.home(main).isWhiteInfo != null);
        MainScreen.tab(main, 1);
        LoggedIn.await(() -> "1张".equals(text(main, R.id.tvBankCardCount)));
        tap(main, R.id.llCoupon);
        // Without a pay password, the coupon row sends the user to SetPayPasswordActivity instead
        // of its own screen.
        assertEquals("SetPayPasswordActivity", MainScreen.screen(MainScreen.started(main)));

        // Switching to tab 0 and back reloads the page. The wait on alertSetPayPassword holds the
        // row taps until that reload has run with the new pay password.
        account.tradePassword = "123456";
        MainScreen.tab(main, 0);
        MainScreen.tab(main, 1);
        LoggedIn.await(() -> StaticPrefs.getBoolean("alertSetPayPassword", false));
        // Each row is paired with what it must open: a screen name, or for the two H5 rows the URL
        // they load.
        Object[][] rows = {{R.id.ivSetting, "SettingActivity"}, {R.id.llPersonal, "MineInfoActivity"},
                {R.id.llWalletBalance, "TFWBalanceFragment"}, {R.id.llCoupon, "TicketActivity"},
                {R.id.llBankCard, "BankCardListActivity"}, {R.id.llCateCard, "DebitCardActivity"},
                {R.id.llECard, "TFWECardFragment"}, {R.id.llSecurityCenter, "SafetyCenterActivity"},
                {R.id.llFeedback, "FeedbackActivity"}, {R.id.llAbout, "AboutActivity"},
                {R.id.llTFTreasure, H5Urls.fundNotActivatedUrl}, {R.id.llEaseCredit, H5Urls.borrowHomeUrl}};
        for (Object[] row : rows) {
            tap(main, (Integer) row[0]);
            Intent opened = MainScreen.started(main);
            // Rows that open a web page carry the "url" extra and are compared with their H5Urls
            // constant; all other rows are compared by screen name.
            assertEquals(row[1], opened.hasExtra("url") ? opened.getStringExtra("url") : MainScreen.screen(opened));
        }

        tap(main, R.id.llCustomService);
        // Customer service asks in an alert dialog first. Its positive button starts an
        // ACTION_CALL to server_phonenumber2.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = MainScreen.started(main);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.server_phonenumber2), dial.getDataString());
    }

    // Reads a TextView's current text from the main activity's layout; the id must be a TextView
    // or the cast fails.
    private static String text(TFWMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A user's tap on a row; the page drops a tap within half a second of the last. */
    private static void tap(TFWMainActivity main, int id) throws InterruptedException {
        // 600 ms is above the 500 ms window, so every tap in a row of taps is accepted; an earlier
        // tap at t would block until t+500.
        long after = System.currentTimeMillis() + 600;
        LoggedIn.await(() -> System.currentTimeMillis() > after);
        View row = main.findViewById(id);
        // performClick runs the listener even on a hidden view, so the visibility check is what
        // shows the user could reach the row.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
    }
}
