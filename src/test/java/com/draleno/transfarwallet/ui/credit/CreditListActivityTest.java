/*
 * Covers the credit card screens opened by the home key 信用卡还款, against the stub server. setUp logs
 * a fresh account in and waits until the list query has run and the empty list offers to add a
 * card. The add helper fills in and submits the add screen; the tests go on from the screen it
 * opens. They check repayment, paging of the records, refusal of a number no bank issues, and the
 * card's reminder and deletion. Results are read from the screens and from the stub account's
 * cards, bills and balance.
 */
package com.draleno.transfarwallet.ui.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Credit cards from the home key "信用卡还款": add a card, repay it (the cashier page opens, the
 * repayment waits unpaid in the bills until the cashier reports it paid, then shows so in the
 * records), change its reminder and delete it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CreditListActivityTest {

    // Its last four digits, 5678, are what the screens show; the stub server names its bank 招商银行.
    private static final String CARD = "6225751234565678";

    // Set anew by setUp before each test.
    private StubState.Account account;
    private CreditListActivity list;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        list = (CreditListActivity) MainScreen.next(MainScreen.tapFunction(MainScreen.open(), "信用卡还款"));
        // The add layout is visible only once the list query, which returns no cards, has been
        // answered.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "select_creidt_card_list".equals(c.name)));
        LoggedIn.await(() -> list.findViewById(R.id.layout_addcredit).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    private static Activity add(Activity from, String number) throws InterruptedException {
        AddCreditActivity add = (AddCreditActivity) MainScreen.next(from);
        ((EditText) add.findViewById(R.id.edit_cardno)).setText(number);
        add.findViewById(R.id.btn_payment).performClick();
        add.findViewById(R.id.layout_remind_date).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((LoopView) wheel.findViewById(R.id.loopView)).setInitPosition(11);
        wheel.findViewById(R.id.btn_finish).performClick();
        add.findViewById(R.id.btn_finish).performClick();
        // Returns once add_credit_card has reached the server, whether the server took the card or
        // refused it.
        LoggedIn.await(() -> StubServer.calls().stream().anyMatch(c -> "add_credit_card".equals(c.name)));
        return add;
    }

    @Test
    public void addsACardAndRepaysItThroughTheCashierPage() throws Exception {
        list.findViewById(R.id.layout_addcredit).performClick();
        Activity add = add(list, CARD);
        CreditPaymentActivity pay = (CreditPaymentActivity) MainScreen.next(add);
        // A card that is taken closes the add screen and opens the repayment screen.
        assertTrue(add.isFinishing());
        Map<String, Object> card = account.creditCards.get(0);
        assertEquals("招商银行", card.get("bankname"));
        assertEquals("12", card.get("reminddate"));
        assertEquals("尾号5678", ((TextView) pay.findViewById(R.id.tv_creditcard_number)).getText().toString());
        EditText amount = pay.findViewById(R.id.edit_amount);
        // The hint shows the single repayment limit, 50000.00, once the limit query has answered.
        LoggedIn.await(() -> amount.getHint().toString().equals("单笔最高50000.00元"));

        int bills = account.bills.size();
        // 60000 is over the 50000.00 limit, so it is refused with a toast and no bill is made.
        amount.setText("60000");
        pay.findViewById(R.id.btn_finish).performClick();
        // String.valueOf keeps the check from failing on a null toast before any toast has shown.
        LoggedIn.await(() -> "单笔还款金额须在0.01元至50000.00元之间".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(bills, account.bills.size());

        amount.setText("300.50");
        pay.findViewById(R.id.btn_finish).performClick();
        // The repayment opens the cashier web page for the new bill's business number.
        Intent cashier = MainScreen.next(pay).getIntent();
        Map<String, Object> bill = account.bills.get(0);
        assertEquals(StubServer.url() + "/static/credit/repay.html?businessnumber=" + bill.get("businessnumber"),
                cashier.getStringExtra("url"));
        // Until the cashier reports it paid, the bill stays unpaid and the balance keeps its 1000.
        assertEquals("待付款", bill.get("status"));
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
        // The cashier reports it paid from the balance, once.
        assertSame(bill, StubServer.state().payRepayment((String) bill.get("businessnumber"), "balancePay"));
        // A second report finds the bill already paid and returns null, so the balance is taken
        // only once.
        assertNull(StubServer.state().payRepayment((String) bill.get("businessnumber"), "balancePay"));
        // 1000 less 300.50 leaves 699.50.
        assertEquals(0, new BigDecimal("699.50").compareTo(account.balance));

        list.findViewById(R.id.tv_credit_record).performClick();
        CreditPaymentRecordListActivity records = (CreditPaymentRecordListActivity) MainScreen.next(list);
        ListView rows = records.findViewById(R.id.listview_credit_record);
        // More than one row, since the list ends with a footer row; row 0 is the repayment just
        // made.
        LoggedIn.await(() -> rows.getAdapter().getCount() > 1);
        rows.performItemClick(null, 0, 0);
        CreditPaymentRecordInfoActivity info = (CreditPaymentRecordInfoActivity) MainScreen.next(records);
        assertEquals("-300.50元", ((TextView) info.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("5678", ((TextView) info.findViewById(R.id.tv_bankcardno)).getText().toString());
        assertEquals(bill.get("businessnumber"), ((TextView) info.findViewById(R.id.tv_orderno)).getText().toString());
        // The method shows 余额 (balance) and the last step 还款成功 (repaid).
        assertEquals("余额 还款成功", ((TextView) info.findViewById(R.id.tv_refund_method)).getText() + " "
                + ((TextView) info.findViewById(R.id.tv_inprocess_3)).getText());

        list.findViewById(R.id.tv_credit_help).performClick();
        assertEquals(H5Urls.creditCardPaymentUrl, shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aRecordPageThatFailedToLoadIsLoadedByTheNextScroll() throws Exception {
        // Thirty successful repayments of 10 each, tied to CARD by their bank card number so that
        // they count as its records.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> bill = StubServer.state().addBill(account, "转账", "信用卡还款", new BigDecimal("10"), BigDecimal.ZERO, "out", "成功");
            bill.put("bankcardnumber", CARD);
        }
        list.findViewById(R.id.tv_credit_record).performClick();
        CreditPaymentRecordListActivity records = (CreditPaymentRecordListActivity) MainScreen.next(list);
        CreditRecordListView rows = records.findViewById(R.id.listview_credit_record);
        // The first page holds 25 records, plus the footer row, so 26.
        LoggedIn.await(() -> rows.getAdapter().getCount() == 25 + 1);

        // the next page fails: the session has ended meanwhile
        StubServer.state().closeSession(StaticPrefs.getString("token"));
        scrollToTheEnd(rows);
        LoggedIn.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A new session is opened and its token stored, so the retried page can succeed.
        StaticPrefs.putString("token", StubServer.state().openSession(account));
        scrollToTheEnd(rows);
        // All 30 records and the footer: the failed page was fetched again, not skipped.
        LoggedIn.await(() -> rows.getAdapter().getCount() == 30 + 1);
    }

    /** Scrolls the records to their last row (the footer) and lets the scroll come to rest. */
    private static void scrollToTheEnd(CreditRecordListView rows) throws InterruptedException {
        // Selecting the footer row brings the end of the list into view.
        rows.setSelection(rows.getCount() - 1);
        // Also waits for any load to finish, so the next page is asked for only once.
        LoggedIn.await(() -> rows.getLastVisiblePosition() == rows.getCount() - 1 && !MainScreen.loading());
        // Setting the selection reports no scroll state, so the idle state is passed to the list
        // by hand; at the footer, that is what asks for the next page.
        rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aNumberNoBankIssuesShowsTheServersMessage() throws Exception {
        list.findViewById(R.id.layout_addcredit).performClick();
        Activity add = add(list, "9999001234567890");
        LoggedIn.await(() -> "无法识别该信用卡卡号，请核对后重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused number keeps the add screen open, and no card is stored.
        assertTrue(!add.isFinishing());
        assertTrue(account.creditCards.isEmpty());
    }

    @Test
    public void theCardShowsItsReminderChangesItAndIsDeleted() throws Exception {
        list.findViewById(R.id.layout_addcredit).performClick();
        CreditPaymentActivity pay = (CreditPaymentActivity) MainScreen.next(add(list, CARD));
        pay.findViewById(R.id.layout_credit).performClick();
        CreditActivity card = (CreditActivity) MainScreen.next(pay);
        TextView date = card.findViewById(R.id.tv_remind_date);
        // The reminder set by add (wheel position 11) reads as the 12th of each month.
        LoggedIn.await(() -> "每月12日".equals(date.getText().toString()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_remind_date).getVisibility());

        card.findViewById(R.id.btn_payment).performClick();
        // The button on the card screen turns the reminder off at the server: remindflag becomes
        // 否.
        LoggedIn.await(() -> "否".equals(account.creditCards.get(0).get("remindflag")));

        card.findViewById(R.id.btn_delete).performClick();
        // The right button of the confirm dialog deletes the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        LoggedIn.await(() -> account.creditCards.isEmpty());
        CreditListActivity again = (CreditListActivity) MainScreen.next(card);
        // With no cards left, the reopened list hides its list view and offers to add a card
        // again.
        LoggedIn.await(() -> again.findViewById(R.id.listview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_addcredit).getVisibility());
    }
}
