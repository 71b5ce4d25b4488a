/*
 * Tests the pay-code screen end to end against a stub server and a local push broker. setUp logs
 * in, binds a card, waits until the app has subscribed to its push topic, opens the pay-code
 * screen and decodes the first code shown. Each test has StubPush send a merchant scan of a code
 * and confirms the charge with the pay password or an SMS code. It then checks the stub account's
 * balance and bills and the page that follows. pickPayWay and shownCode read the code back from
 * the QR image after each pay-way change. tearDown stops the server and the broker.
 */
package com.draleno.transfarwallet.ui.paycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.qrscan.decode.QrDecoder;
import com.draleno.stubserver.StubPush;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.PushBroker;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pay with the pay code: the home page shows the code, a merchant scans it and the charge comes
 * as a push message; the payer confirms with the pay password or an SMS code, and the result
 * comes as a push message too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class PayCodeActivityTest {

    // Shared by setUp and the tests; code is the first code decoded from the screen, and broker
    // carries the push messages.
    private StubState.Account account;
    private PushBroker broker;
    private PayCodeActivity payCode;
    private String code;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        LoggedIn.bindCard(account, true);
        broker = new PushBroker();
        TFWMainActivity main = MainScreen.open();
        // A scan pushed before the app subscribes would not reach it, so setUp waits for the
        // subscription first.
        LoggedIn.await(() -> broker.subscriptions.contains("chds_app-s"));
        MainScreen.tapHeaderKey(main, R.id.toolbar_paycode);
        payCode = (PayCodeActivity) MainScreen.next(main);
        TextView number = payCode.findViewById(R.id.tv_qr_code_number);
        // The number text fills once the codes arrive from the server; only then is the QR image
        // ready to decode.
        LoggedIn.await(() -> number.getText().length() > 0);
        code = shownCode();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
        broker.stop();
    }

    @Test
    public void paysTheMerchantWithThePayPassword() throws Exception {
        // A balance code is 28, the partyid, six digits, then 01. The card test below shows a card
        // code ends in 02 instead.
        assertTrue(code.matches("28" + account.partyid + "\\d{6}01"));
        // Only the first six characters stay visible: a code starting 281234 shows as "2812 34**
        // ****".
        assertEquals(code.substring(0, 4) + " " + code.substring(4, 6) + "** ****", text(payCode, R.id.tv_qr_code_number));
        TextView balance = payCode.findViewById(R.id.tv_qr_balance);
        // The balance label fills from its own request, so the starting balance of 1000.00 is
        // polled for.
        LoggedIn.await(() -> balance.getText().toString().contains("1000.00"));

        // The last argument 01 leads to the pay-password prompt; the SMS test sends 02 and gets
        // the verify page instead.
        String order = StubPush.payCodeScanned(code, "30.00", "01");
        MainScreen.typePayPassword(payCode, "123456");
        // compareTo is used so that 970 and 970.00 count as equal, which BigDecimal.equals would
        // not allow.
        LoggedIn.await(() -> new BigDecimal("970").compareTo(account.balance) == 0);
        Activity result = MainScreen.next(payCode);
        assertEquals("支付成功", text(result, R.id.tv_pay_result_status));
        assertEquals("30.00", text(result, R.id.tv_pay_result_amount));
        assertEquals(order, text(result, R.id.tv_pay_result_order));
        // The newest bill is at index 0.
        assertEquals("消费 30.00", account.bills.get(0).get("transactiontype") + " " + account.bills.get(0).get("transactionamount"));
        result.findViewById(R.id.btn_pay_result_finish).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aPaymentTheBalanceCantCoverShowsAsFailed() throws Exception {
        account.balance = new BigDecimal("10");
        StubPush.payCodeScanned(code, "30.00", "01");
        MainScreen.typePayPassword(payCode, "123456");
        Activity result = MainScreen.next(payCode);
        // The failure's push (the result page) and the call's answer (the toast) come in either order.
        LoggedIn.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The failed charge must leave the stub balance at 10.
        assertEquals("支付失败", text(result, R.id.tv_pay_result_status));
        assertEquals(0, new BigDecimal("10").compareTo(account.balance));
    }

    @Test
    public void withTheSmsCodeItWaitsOnTheProcessPageWhenNoResultComes() throws Exception {
        StubPush.payCodeScanned(code, "30.00", "02");
        Activity verify = MainScreen.next(payCode);
        // Only the first three and last four digits of the account's mobile are shown.
        assertTrue(text(verify, R.id.tv_pay_verify_phone).contains("138****8000"));
        // With the broker stopped, no result push can arrive, so the flow has to land on the
        // process page and read the balance there itself.
        broker.stop();

        verify.findViewById(R.id.tv_pay_verify_resend).performClick();
        // The resend makes the stub server issue an SMS code, which the test reads back from the
        // server's state.
        LoggedIn.await(() -> StubServer.state().lastCode(account.mobile, "sms") != null);
        ((EditText) verify.findViewById(R.id.edit_pay_verify_code)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        verify.findViewById(R.id.btn_pay_verify_confirm).performClick();
        Activity process = MainScreen.next(verify);
        // The charge is done on the server once confirm is handled. The process page shows the new
        // balance only after its own query, hence the wait.
        assertEquals(0, new BigDecimal("970").compareTo(account.balance));
        LoggedIn.await(() -> text(process, R.id.tv_pay_process_balance).contains("970.00"));
    }

    @Test
    public void aCodeThatNamesTheCardPaysFromTheCardUntilTheBalanceIsPickedAgain() throws Exception {
        // Row 1 is the bound card, labelled with its bank and last four digits.
        String byCard = pickPayWay(1, "招商银行(6789)");
        assertTrue(byCard.matches("28" + account.partyid + "\\d{6}02"));

        StubPush.payCodeScanned(byCard, "30.00", "01");
        MainScreen.typePayPassword(payCode, "123456");
        // Paying by card leaves the balance as it is, so the wait is on the new bill's
        // businesstype instead.
        LoggedIn.await(() -> "付款码".equals(account.bills.get(0).get("businesstype")));
        Activity result = MainScreen.next(payCode);
        assertEquals("支付成功", text(result, R.id.tv_pay_result_status));
        // The balance stays at 1000 and the bill names the card the 30.00 was taken from.
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
        Map<String, Object> bill = account.bills.get(0);
        assertEquals("30.00 6225880100006789", bill.get("transactionamount") + " " + bill.get("bankcardnumber"));
        result.findViewById(R.id.btn_pay_result_finish).performClick();

        // Picking row 0 again switches the code back to the 01 ending.
        String byBalance = pickPayWay(0, "账户余额");
        assertTrue(byBalance.matches("28" + account.partyid + "\\d{6}01"));
        StubPush.payCodeScanned(byBalance, "30.00", "01");
        MainScreen.typePayPassword(payCode, "123456");
        LoggedIn.await(() -> new BigDecimal("970").compareTo(account.balance) == 0);
        // A balance payment's bill carries no bankcardnumber.
        assertEquals(null, account.bills.get(0).get("bankcardnumber"));
    }

    @Test
    public void newCodesAreFetchedOnceEveryCachedCodeWasShown() throws Exception {
        // setUp showed the first of the 15 fetched codes; each pick shows the next cached one.
        Set<String> shown = new HashSet<>();
        shown.add(code);
        // Fourteen picks plus the code from setUp cover all 15 cached codes; the set size shows
        // that all of them differ.
        for (int i = 0; i < 14; i++) {
            shown.add(pickPayWay(0, "账户余额"));
        }
        assertEquals(15, shown.size());
        // The sixteenth code is fetched from the server, so the wait lasts until the image shows a
        // code not seen before.
        pickPayWay(0, "账户余额");
        LoggedIn.await(() -> {
            try {
                return !shown.contains(shownCode());
            } catch (Exception e) {
                // shownCode throws a checked exception that the condition lambda cannot pass on,
                // so it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
    }

    /** Picks a row of 付款方式 (账户余额, then the cards, then 添加银行卡) and reads the code it gives. */
    private String pickPayWay(int row, String shown) throws Exception {
        // The popup lists the balance, the bound card and 添加银行卡, hence the wait for three rows.
        // The click updates the label, and a new code is drawn and read back from the image.
        payCode.findViewById(R.id.layout_qr_pay_way).performClick();
        ListView ways = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LoggedIn.await(() -> ways.getAdapter().getCount() == 3);
        // A null view is passed because only the position is needed to pick the row.
        ways.performItemClick(null, row, 0);
        assertEquals(shown, text(payCode, R.id.tv_qr_pay_way));
        return shownCode();
    }

    /** The code that the screen's QR image holds. */
    private String shownCode() throws Exception {
        // Expects the QR image to hold a BitmapDrawable.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) payCode.findViewById(R.id.img_qr_code)).getDrawable();
        return new QrDecoder(payCode).decode(image.getBitmap()).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
