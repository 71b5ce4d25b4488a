/*
 * Drives the wallet's withdrawal screen end to end under Robolectric against the stub server. Each
 * test logs a StubState account in, reaches the withdrawal from the mine tab's balance screen or
 * the home key, and works its views. It then checks the screens and the stub account's balance and
 * bills. The helpers share one path: cashScreen waits until the screen has loaded, amount types
 * past the input filter, and the fee dialog is awaited before the pay password or fingerprint is
 * given. tearDown resets the activity stack and the server between tests.
 */
package com.draleno.transfarwallet.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.wallet.library.model.BankCardInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.ObjectCache;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.common.widget.WithdrawDialog;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Withdrawal from the mine page's balance screen: the balance, card, channels and day limit; another bound card picked.
 * From the home key: the amount withdrawn with the pay password, or the fingerprint; an empty amount, one over the
 * balance, the whole balance (the fee comes out of it), a wrong pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWCashFragmentTest {

    // Runs after each test: clearing the activity manager drops the screens this test opened, and
    // stopping the stub server discards its accounts, so nothing carries into the next test.
    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void theBalanceScreenOpensTheWithdrawalWhichPicksAnotherDebitCard() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "123456";
        // Two debit cards (储蓄卡) and one credit card (信用卡); the card picker below lists two rows,
        // so the credit card is left out, and C1, the first, is the card shown at first.
        addCard(account, "C1", "招商银行", "6225880100006789", "储蓄卡");
        addCard(account, "C2", "招商银行", "6225750100001234", "信用卡");
        addCard(account, "C3", "中国建设银行", "6217000100005678", "储蓄卡");

        TFWMainActivity main = MainScreen.open();
        main.switchTab(1);
        // Tab 1 is the mine page; its balance entry is awaited because it is not there the moment
        // the tab switches.
        LoggedIn.await(() -> main.findViewById(R.id.llWalletBalance) != null);
        main.findViewById(R.id.llWalletBalance).performClick();
        Activity balance = MainScreen.next(main);
        // Waiting for no request in flight as well keeps the withdrawal's own balance and card
        // queries from being dropped while the balance screen's still run.
        LoggedIn.await(() -> balance.findViewById(R.id.rl_cash) != null && !TestWalletApplication.requestRunning());
        balance.findViewById(R.id.rl_cash).performClick();
        Activity cash = MainScreen.next(balance);
        LoggedIn.await(() -> loaded(cash));
        assertEquals("招商银行", text(cash, R.id.tv_bank_name));
        assertEquals("6789", text(cash, R.id.tv_bank_number));
        // The fast channel's text comes with a later query, so it is awaited rather than asserted
        // at once; its fee is 2.00 per withdrawal.
        LoggedIn.await(() -> "预计2小时到账，手续费2.00元/笔".equals(text(cash, R.id.tvFastFeeDetail)));
        // With no amount typed the submit button stays disabled.
        assertFalse(cash.findViewById(R.id.bt_submit).isEnabled());

        cash.findViewById(R.id.rl_bankcard).performClick();
        // The request intent is kept, because the picker's result has to be handed back to this
        // screen by hand below.
        Intent request = shadowOf(cash).peekNextStartedActivityForResult().intent;
        Activity change = MainScreen.next(cash);
        RecyclerView cards = change.findViewById(R.id.rv);
        // Two rows, the debit cards C1 and C3; the child count is awaited too so that the row to
        // tap is laid out.
        LoggedIn.await(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
        // Row 1 is C3, 中国建设银行 ending 5678, as the assertions below check.
        cards.getChildAt(1).performClick();

        // The picker's result code and intent are delivered against the original request, which is
        // how the withdrawal learns the new card.
        shadowOf(cash).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        LoggedIn.await(() -> "中国建设银行".equals(text(cash, R.id.tv_bank_name)));
        assertEquals("5678", text(cash, R.id.tv_bank_number));
    }

    @Test
    public void theHomeKeyWithdrawsTheAmountAndTakesItPlusTheFeeOffTheBalance() throws Exception {
        StubState.Account account = LoggedIn.login();
        Activity cash = cashScreen(account);
        // 100 is the amount withdrawn; the dialog labels it 提现金额 and shows the 2.00 fee on top of
        // it.
        amount(cash).setText("100");
        cash.findViewById(R.id.bt_submit).performClick();
        Dialog fee = withdrawDialog();
        assertEquals("提现金额", text(fee, R.id.tv_des));
        assertEquals("100.00元", text(fee, R.id.tv_credited_amount));
        assertEquals("2.00元", text(fee, R.id.tv_service_charge));
        fee.findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(cash, "123456");

        Activity result = MainScreen.next(cash);
        LoggedIn.await(() -> result.findViewById(R.id.tv_cash_result_amount) != null);
        // The withdrawal screen closes itself once the result screen opens.
        assertTrue(cash.isFinishing());
        assertEquals("100.00", text(result, R.id.tv_cash_result_amount));
        assertEquals("2.00", text(result, R.id.tv_cash_result_fee));
        assertEquals("招商银行(6789)", text(result, R.id.tv_cash_result_bank));
        // The reach date is an ISO date strictly later than today.
        assertTrue(LocalDate.parse(text(result, R.id.tv_cash_result_reach_date)).isAfter(LocalDate.now()));
        // 1000 to start, less 100 and the 2.00 fee, leaves 898; compareTo is used because
        // BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("898").compareTo(account.balance));
        Map<String, Object> bill = account.bills.get(0);
        assertEquals("提现", bill.get("transactiontype"));
        assertEquals("out", bill.get("cashflow"));
        // The bill carries the amount plus the fee: 100 + 2.00 = 102.00.
        assertEquals("102.00", bill.get("billamount"));
        assertEquals(bill.get("transactionnumber"), text(result, R.id.tv_cash_result_order));
    }

    @Test
    public void aFingerprintWithdrawsWhereFingerprintPayIsOn() throws Exception {
        StubState.Account account = LoggedIn.login();
        ShadowFingerprintManager fingers = fingerprintPayOn(account);
        Activity cash = cashScreen(account);
        amount(cash).setText("100");
        cash.findViewById(R.id.bt_submit).performClick();
        withdrawDialog().findViewById(R.id.btn_pop_cash).performClick();
        payByFingerprint(cash, fingers);

        LoggedIn.await(cash::isFinishing);
        // The same 898 as with the pay password: 1000 less 100 less the 2.00 fee.
        assertEquals(0, new BigDecimal("898").compareTo(account.balance));
    }

    @Test
    public void aFingerprintWithdrawsTheWholeBalanceLessTheFee() throws Exception {
        StubState.Account account = LoggedIn.login();
        ShadowFingerprintManager fingers = fingerprintPayOn(account);
        Activity cash = cashScreen(account);
        wholeBalanceDialog(cash).findViewById(R.id.btn_pop_cash).performClick();
        payByFingerprint(cash, fingers);

        LoggedIn.await(cash::isFinishing);
        // The whole 1000.00 leaves the balance: 998.00 reaches the card and 2.00 is the fee.
        assertEquals(0, BigDecimal.ZERO.compareTo(account.balance));
    }

    /** The card last used is shown from the cache; it was unbound since, so the channel query fails. */
    @Test
    public void aSubmitWithTheChannelsUnloadedSendsNothing() throws Exception {
        StubState.Account account = LoggedIn.login();
        BankCardInfo unbound = new BankCardInfo();
        unbound.setBankcarduuid("C0");
        unbound.setBankname("招商银行");
        unbound.setCardcodesuffix("4321");
        // The cached card, stored under the key plus the party id, is what the screen shows,
        // though C0 is not among the account's cards.
        ObjectCache.putObject("KEY_BANKCARD_INFO" + account.partyid, unbound);
        Activity cash = cashScreen(account);
        assertEquals("4321", text(cash, R.id.tv_bank_number));
        amount(cash).setText("100");
        // The button is enabled by the typed amount alone, whether or not the channels loaded.
        assertTrue(cash.findViewById(R.id.bt_submit).isEnabled());
        cash.findViewById(R.id.bt_submit).performClick();
        // Waits until the submit's cert_status call has reached the server and nothing is in
        // flight, then idles the main looper so that any dialog posted by the answer would already
        // be showing.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "cert_status".equals(c.name)) && !TestWalletApplication.requestRunning());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        assertFalse(cash.isFinishing());
        // Nothing was withdrawn: the balance is still 1000.
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
    }

    @Test
    public void refusesAnEmptyAmountOneOverTheBalanceAndAWrongPayPasswordAndTakesTheFeeOutOfTheWholeBalance() throws Exception {
        StubState.Account account = LoggedIn.login();
        Activity cash = cashScreen(account);
        int bills = account.bills.size();
        // One cent over the 1000.00 balance; the fee line shows the over-balance notice instead of
        // a fee.
        amount(cash).setText("1000.01");
        assertEquals("输入金额超过可提现金额", text(cash, R.id.tv_service_fee));
        // The button stays tappable, and the tap is refused with a toast before any fee dialog
        // opens.
        cash.findViewById(R.id.bt_submit).performClick();
        assertEquals("超出本次可提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        cash.findViewById(R.id.iv_clear).performClick();
        assertEquals("", amount(cash).getText().toString());
        // An empty amount disables the button again.
        assertFalse(cash.findViewById(R.id.bt_submit).isEnabled());

        shadowOf(Looper.getMainLooper()).idle();
        wholeBalanceDialog(cash).findViewById(R.id.btn_pop_cash).performClick();
        // 654321 is not the 123456 that cashScreen set, so the server refuses it.
        MainScreen.typePayPassword(cash, "654321");
        LoggedIn.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
        // The refused payment adds no bill and leaves the balance at 1000.
        assertEquals(bills, account.bills.size());
    }

    /**
     * The withdrawal opened by the home key, with one debit card bound, once it shows the balance and
     * its 加载中 box has closed: the working-day check's answer switches to the fast channel and, with an
     * amount typed, queries its fee, and the fee query of a tap on 提现 meanwhile is dropped. The key
     * is tapped once the home page has loaded: the screen's balance and card queries are dropped while
     * another screen's run (WalletApi.queryAccountBalance, getBankList).
     */
    private static Activity cashScreen(StubState.Account account) throws InterruptedException {
        // The pay password the tests type; the single debit card C1 is the one the screen shows.
        account.tradePassword = "123456";
        addCard(account, "C1", "招商银行", "6225880100006789", "储蓄卡");
        TFWMainActivity main = MainScreen.open();
        LoggedIn.await(() -> !TestWalletApplication.requestRunning());
        // tapFunction taps the home key by its label and next returns the screen it started.
        Activity cash = MainScreen.next(MainScreen.tapFunction(main, "提现"));
        LoggedIn.await(() -> loaded(cash) && !MainScreen.loading());
        return cash;
    }

    /** The day's count, the balance and the card shown: each comes with a request of its own. */
    private static boolean loaded(Activity cash) {
        // Before an amount is typed, tv_service_fee shows the balance, 1000.00; once the whole
        // amount is typed, it shows the fee instead, as wholeBalanceDialog checks.
        return "5".equals(text(cash, R.id.tv_withdraw_count)) && "1000.00".equals(text(cash, R.id.tv_service_fee))
                && !text(cash, R.id.tv_bank_number).isEmpty();
    }

    private static EditText amount(Activity cash) {
        EditText amount = cash.findViewById(R.id.et_withdraw_money);
        // The first commit's DecimalInputFilter has its literals hidden, so it drops all input.
        amount.setFilters(new InputFilter[0]);
        return amount;
    }

    /** The showing fee dialog (the version update the main screen offers may show above it). */
    private static Dialog withdrawDialog() throws InterruptedException {
        // Searches all shown dialogs rather than the latest, and matches only one still showing,
        // so a dialog from an earlier step is not returned.
        LoggedIn.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WithdrawDialog && d.isShowing()));
        // The search is repeated because the wait only yields a boolean.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WithdrawDialog && d.isShowing()).findFirst().get();
    }

    /** Taps 全部提现, then 提现 once its fee is in: the dialog offers the balance less the fee. */
    private static Dialog wholeBalanceDialog(Activity cash) throws InterruptedException {
        EditText amount = amount(cash);
        cash.findViewById(R.id.tv_all_withdraw).performClick();
        // 全部提现 fills in the balance as typed text.
        assertEquals("1000.00", amount.getText().toString());
        // The fee arrives with a query of its own; tapping 提现 before it would have that query
        // dropped, as cashScreen's comment says.
        LoggedIn.await(() -> "2.00".equals(text(cash, R.id.tv_service_fee)));
        cash.findViewById(R.id.bt_submit).performClick();
        Dialog fee = withdrawDialog();
        assertEquals("到账金额", text(fee, R.id.tv_des));
        // Here the dialog names the credited amount, 到账金额: 1000.00 less the 2.00 fee gives 998.00.
        assertEquals("998.00元", text(fee, R.id.tv_credited_amount));
        return fee;
    }

    /** Lays a finger on the fingerprint sheet once it shows. */
    private static void payByFingerprint(Activity cash, ShadowFingerprintManager fingers) throws InterruptedException {
        // The sheet is looked up by its tag on the platform fragment manager, and the finger is
        // laid only once it is resumed.
        LoggedIn.await(() -> cash.getFragmentManager().findFragmentByTag("fingerFragment") != null
                && cash.getFragmentManager().findFragmentByTag("fingerFragment").isResumed());
        fingers.authenticationSucceeds();
    }

    private static ShadowFingerprintManager fingerprintPayOn(StubState.Account account) {
        // Turns fingerprint pay on for the account at the server's end.
        account.fingerprintOpen = true;
        // The shadow of the app's fingerprint manager is set to report hardware and one enrolled
        // finger; the caller keeps it to report a match later.
        ShadowFingerprintManager fingers = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        return fingers;
    }

    private static void addCard(StubState.Account account, String uuid, String bank, String number, String type) {
        // Keys are the card fields the stub server serves; insertion order is kept.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", uuid);
        card.put("bankname", bank);
        card.put("bankaccountnumber", number);
        // The suffix is the last four digits, e.g. 6225880100006789 gives 6789; a number shorter
        // than four characters would throw.
        card.put("cardcodesuffix", number.substring(number.length() - 4));
        card.put("cardtype", type);
        account.cards.add(card);
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is absent or its view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
