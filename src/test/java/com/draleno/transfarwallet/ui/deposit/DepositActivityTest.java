/*
 * Tests deposits from the home page's 充值 key against the stub server. setUp logs a fresh account
 * in with the pay password 123456 and binds a card, keeping the card's map so that tests can
 * change it. open builds the deposit screen from the intent the home key started, and pay types an
 * amount and returns the fee dialog. Each test then confirms it and pays by pay password,
 * fingerprint, SMS code, online banking or UnionPay. It checks the next screen and toasts or
 * dialogs, and the account's balance (1000 to start) and bills. lastTap times the quick-pay taps
 * that riskDialog spaces out.
 */
package com.draleno.transfarwallet.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.CertUtil;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.bankcard.BankInfoValidActivity;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.transfarwallet.ui.mine.ResetPayPasswordActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.util.Map;

/**
 * Deposit from the home page's "充值" key: quick pay by the bound card (with or without the SMS
 * step, pay password or fingerprint), online banking, UnionPay (paid once the bank reports it),
 * and the checks on the way (the payment's certificate signature among them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class DepositActivityTest {

    private StubState.Account account;
    private Map<String, Object> card;
    private DepositActivity deposit;
    // Wall-clock time of the last quick-pay tap; at 0, the first wait in riskDialog passes at
    // once.
    private long lastTap;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        account.tradePassword = "123456";
        // The bound card's map is kept so tests can change its route fields before paying.
        card = LoggedIn.bindCard(account, true);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void quickPayWithThePayPasswordCreditsTheWallet() throws Exception {
        open();
        // The card's last four digits, in brackets.
        assertEquals("(6789)", ((TextView) deposit.findViewById(R.id.tv_deposit_bank_number)).getText().toString());
        Dialog fee = pay("100");
        // 100 carries a 0.10 fee.
        assertEquals("服务费：0.10元", ((TextView) fee.findViewById(R.id.tvFee)).getText().toString());
        // The fee comes with the amount from the card; the balance gets the whole amount.
        assertEquals("订单总金额：100.10元", ((TextView) fee.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertEquals("手续费扣款账户：招商银行", ((TextView) fee.findViewById(R.id.tvFeePayAccount)).getText().toString());
        fee.findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");

        Activity result = MainScreen.next(deposit);
        assertTrue(result instanceof ResultActivity);
        assertEquals("100.00", ((TextView) result.findViewById(R.id.tv_amount)).getText().toString());
        // 1000 + 100 = 1100: the fee is not taken from the balance.
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
        Map<String, Object> bill = account.bills.get(0);
        assertEquals("充值", bill.get("transactiontype"));
        assertEquals("in", bill.get("cashflow"));
        // The bill records the amount and the fee apart.
        assertEquals("100.00 0.10", bill.get("transactionamount") + " " + bill.get("fee"));
        assertEquals("订单号：" + bill.get("businessnumber"), ((TextView) result.findViewById(R.id.tv_orderno)).getText().toString());
    }

    @Test
    public void aRecreatedScreenClosesTheFeeSheetAndTheNextTapPays() throws Exception {
        ActivityController<DepositActivity> controller = open();
        pay("100");

        // recreate destroys the screen and builds a new one; the controller returns the new
        // instance.
        controller.recreate();
        deposit = controller.get();
        // The fee sheet does not come back with the new screen, and the card is awaited again
        // before the next tap.
        LoggedIn.await(() -> deposit.getSupportFragmentManager().findFragmentByTag(TFWDepositFeeDialog.class.getName()) == null
                && ((TextView) deposit.findViewById(R.id.tv_deposit_bank)).getText().length() > 0);
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");
        assertTrue(MainScreen.next(deposit) instanceof ResultActivity);
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void aLargerDepositIsConfirmedWithTheSmsCode() throws Exception {
        open();
        // 2000 takes the SMS step after the pay password, where 100 went straight to the result.
        pay("2000").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");
        Activity verify = MainScreen.next(deposit);
        assertTrue(verify instanceof TFWDepositVerifyActivity);

        // The codes sent so far, counted so that the new code sent after a wrong one can be told
        // apart.
        int sent = StubServer.state().sentCodes().size();
        ((EditText) verify.findViewById(R.id.edit_phone)).setText("000000");
        verify.findViewById(R.id.button_confirm).performClick();
        LoggedIn.await(() -> shows(verify.getString(R.string.deposit_code_error)));
        // The wrong code credits nothing.
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));

        // A wrong code orders again: a new SMS code, the new order in the screen once its wait is over.
        LoggedIn.await(() -> StubServer.state().sentCodes().size() > sent && !MainScreen.loading());
        ((EditText) verify.findViewById(R.id.edit_phone)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        verify.findViewById(R.id.button_confirm).performClick();
        LoggedIn.await(verify::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // 1000 + 2000 = 3000.
        assertEquals(0, new BigDecimal("3000").compareTo(account.balance));
        assertEquals("2000.00", account.bills.get(0).get("transactionamount"));
    }

    @Test
    public void aWrongPayPasswordShowsTheServersMessageAndOffersTheReset() throws Exception {
        open();
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "654321");

        LoggedIn.await(() -> shows("支付密码不正确"));
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
        // The dialog's right button opens the pay password reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(ResetPayPasswordActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaymentNotSignedWithTheAccountsCertificateIsRefused() throws Exception {
        // the account holds a certificate for another key than the one the device signs with
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA pair; only its public key is stored for certificate C1.
        generator.initialize(1024);
        account.certs.add("C1");
        account.certKeys.put("C1", generator.generateKeyPair().getPublic().getEncoded());
        // Makes the device's own key, which is not the one stored for C1, so the signature fails
        // to verify.
        CertUtil.genCsrWithRSA(WalletApplication.instance().getIKeyImpl());
        open();
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");

        LoggedIn.await(() -> "数字证书签名验证失败，请重新安装数字证书".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
    }

    @Test
    public void anEmptyAmountAnExpiredIdCardAndAnAmountOverTheLimitAreRefused() throws Exception {
        open();
        assertFalse(deposit.findViewById(R.id.button_deposit_next).isEnabled());
        // The disabled button's click still reaches the screen, which answers with a toast and
        // asks for no fee.
        deposit.findViewById(R.id.button_deposit_next).performClick();
        assertEquals("请输入正确金额格式", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.calls().stream().noneMatch(call -> "query_fee".equals(call.name)));

        // An expiry in the past makes the screen show the expired-ID dialog in place of the
        // password box.
        account.idCardExpiryDate = "2020-01-01";
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        LoggedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("您的身份证已过期，请上传新的身份证照片后再交易", ((TextView) expired.findViewById(R.id.tv_title)).getText().toString());
        expired.findViewById(R.id.btn_left).performClick();
        // Cancelling with the left button goes no further, so the identity limit check never runs.
        assertTrue(StubServer.calls().stream().noneMatch(call -> "check_identity_valid_limit".equals(call.name)));

        account.idCardExpiryDate = "2036-01-01";
        // 60000 is over the 50000.00 single limit, which the server refuses after the pay
        // password.
        pay("60000").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");
        LoggedIn.await(() -> "单笔充值金额不能超过50000.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
    }

    @Test
    public void theFingerprintPaysInsteadOfThePassword() throws Exception {
        account.fingerprintOpen = true;
        // The shadow of the app's fingerprint manager reports hardware and one enrolled finger, so
        // the fingerprint sheet opens instead of the password box.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        open();
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        LoggedIn.await(() -> deposit.getFragmentManager().findFragmentByTag("fingerFragment") != null);
        // The reported match pays, and the result screen opens without a password.
        fingerprints.authenticationSucceeds();

        assertTrue(MainScreen.next(deposit) instanceof ResultActivity);
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void withoutFingerprintHardwareThePayPasswordPays() throws Exception {
        account.fingerprintOpen = true; // Robolectric's fingerprint manager detects no hardware
        open();
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");
        assertTrue(MainScreen.next(deposit) instanceof ResultActivity);
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void onlineBankingOpensTheBanksFormAndANewCardIsAdded() throws Exception {
        open();
        choose("中国工商银行");
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        // The bank's form, submitted as soon as the page loads.
        CommonWebViewActivity web = (CommonWebViewActivity) MainScreen.next(deposit);
        // The bank's form comes as data loaded with a base URL, not as a URL.
        String page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("/static/ebank/ICBC001.html?TOKEN="));
        // The form carries the new order's business number.
        assertTrue(page.contains("value=\"" + lastOrder().get("businessnumber") + "\""));
        assertTrue(page.contains("document.forms[0].submit()"));

        // ABC002 would go to the bank's app, which isn't installed: the form again.
        choose("中国农业银行");
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        // The form is started as a URL extra of the next screen, and nothing is credited until the
        // bank reports it paid.
        assertTrue(started().getStringExtra("url").contains("/static/ebank/ABC002.html?TOKEN="));
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));

        // Choosing the add-card entry starts AddBankCardActivity instead of paying.
        choose(deposit.getString(R.string.add_new_bankcard_pay));
        assertEquals(AddBankCardActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void unionPayStartsWithTheOrdersTnAndShowsItsResult() throws Exception {
        open();
        choose("银联在线支付");
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        // Waits until the UnionPay stub has been started with the newest order's tn.
        LoggedIn.await(() -> lastOrder() != null && lastOrder().get("tn").equals(UPPayAssistEx.lastOrderInfo));
        assertEquals(TFEnvironment.unionPayModel, UPPayAssistEx.lastMode);

        // Request code 10 with a cancel result: a toast, and the screen stays.
        shadowOf(deposit).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("您已取消了充值", ShadowToast.getTextOfLatestToast());
        assertFalse(deposit.isFinishing());
        shadowOf(deposit).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
        // A success result closes the screen, but the order is still 处理中 (in process) until the
        // bank reports it.
        assertTrue(deposit.isFinishing());
        assertEquals("处理中", lastOrder().get("status"));

        // The bank reports it paid: credited as a quick-pay deposit is, once.
        String order = (String) lastOrder().get("businessnumber");
        Map<String, Object> bill = StubServer.state().payDepositOrder(order);
        // The bill is the newest one, at index 0 of the account's bills.
        assertSame(account.bills.get(0), bill);
        assertEquals("成功", lastOrder().get("status"));
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
        assertEquals("银联支付 in 100.00 0.10 " + order, bill.get("businesstype") + " " + bill.get("cashflow") + " "
                + bill.get("transactionamount") + " " + bill.get("fee") + " " + bill.get("businessnumber"));
        // A second report returns null and the balance stays 1100.
        assertNull(StubServer.state().payDepositOrder(order));
        assertEquals(0, new BigDecimal("1100").compareTo(account.balance));
    }

    @Test
    public void aChangedRouteReSignsTheCardOrAsksForItsDetails() throws Exception {
        // A changed route with 是 as its cert flag asks to verify the card again.
        card.put("newchannelroutingcode", "KJ002");
        card.put("channelcertflag", "是");
        open();
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        LoggedIn.await(() -> "为保障交易安全，需重新验证您的银行卡信息".equals(title(ShadowDialog.getLatestDialog())));
        // The dialog's right button opens the signing page under /static/sign/.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent sign = started();
        assertEquals(CommonWebViewActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("url").startsWith(StubServer.url() + "/static/sign/"));

        // With the flag at 否, the same payment asks for the card's details instead.
        card.put("channelcertflag", "否");
        pay("100").findViewById(R.id.btn_pop_cash).performClick();
        Intent details = started();
        assertEquals(BankInfoValidActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets CERT1 as the card's cert code.
        assertEquals("CERT1", details.getStringExtra("bankaccountcertcode"));
    }

    @Test
    public void riskCodesOpenTheirDialogs() throws Exception {
        open();
        // RK_E3004: more than an account without a certificate may deposit in a day.
        riskDialog("30000", "您的单日支付额度已用完，请安装数字证书提升额度");
        account.partylevel = "未定级";
        // An account level of 未定级 gives the limit error.
        riskDialog("100", "账户额度获取异常，请重新发起交易");
        account.partylevel = "三类";
        account.usedamount = new BigDecimal("1000");
        // With 1000 already used this year, the balance limit is used up.
        riskDialog("100", "您今年的余额交易额度已用尽，请使用快捷消费等非余额方式付款");
        account.usedamount = new BigDecimal("950");
        // With 950 used, 100 more is refused as over what is left.
        riskDialog("100", "您今年的余额交易额度不足，请使用快捷消费付款或提升账户等级后重试");
        // No refused payment credits anything.
        assertEquals(0, new BigDecimal("1000").compareTo(account.balance));
    }

    private void riskDialog(String amount, String text) throws InterruptedException {
        // The screen takes one quick-pay tap in MIN_CLICK_DELAY_TIME (wall clock), counted from when it
        // took the last one: on the identity check's answer, just before the pay password box opened.
        LoggedIn.await(() -> System.currentTimeMillis() > lastTap + DepositActivity.MIN_CLICK_DELAY_TIME);
        pay(amount).findViewById(R.id.btn_pop_cash).performClick();
        MainScreen.typePayPassword(deposit, "123456");
        // Stamped after the password, since the screen counts its delay from the identity check's
        // answer, which comes just before the password box.
        lastTap = System.currentTimeMillis();
        // Checks every dialog showing, not just the latest.
        LoggedIn.await(() -> shows(text));
    }

    /** Opens the deposit screen from the home page and waits for the bound card as its channel. */
    private ActivityController<DepositActivity> open() throws InterruptedException {
        // The intent comes from the home key, and the screen is built through a controller so that
        // tests can recreate it.
        Intent intent = MainScreen.started(MainScreen.tapFunction(MainScreen.open(), "充值"));
        ActivityController<DepositActivity> controller = Robolectric.buildActivity(DepositActivity.class, intent).setup();
        deposit = controller.get();
        TextView bank = deposit.findViewById(R.id.tv_deposit_bank);
        // The bound card's name shows once the channel query has answered.
        LoggedIn.await(() -> bank.getText().length() > 0);
        return controller;
    }

    /** Types the amount, taps next and returns the fee dialog that opens. */
    private Dialog pay(String amount) throws InterruptedException {
        ((EditText) deposit.findViewById(R.id.edit_price)).setText(amount);
        deposit.findViewById(R.id.button_deposit_next).performClick();
        // Both the fragment and its dialog are awaited, since a DialogFragment's dialog is null
        // until it is created.
        LoggedIn.await(() -> deposit.getSupportFragmentManager().findFragmentByTag(TFWDepositFeeDialog.class.getName()) != null
                && ((TFWDepositFeeDialog) deposit.getSupportFragmentManager().findFragmentByTag(TFWDepositFeeDialog.class.getName())).getDialog() != null);
        return ((TFWDepositFeeDialog) deposit.getSupportFragmentManager().findFragmentByTag(TFWDepositFeeDialog.class.getName())).getDialog();
    }

    /** Picks a channel in the pay-way list by the name it shows, opening "other ways" when needed. */
    private void choose(String name) {
        deposit.findViewById(R.id.layout_payway).performClick();
        // The pay-way list sits in the newest popup window.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_bankpay_way);
        // A name not in the first list is looked for again after the other-ways entry; both taps
        // must succeed.
        if (!tap(list, name)) {
            assertTrue(tap(list, deposit.getString(R.string.use_others_pay)));
            assertTrue(tap(list, name));
        }
    }

    private static boolean tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no view to reuse, just to read its label.
            TextView label = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_deposit_bank);
            if (name.equals(label.getText().toString())) {
                // Taps the row at position i, with i as its id.
                list.performItemClick(label, i, i);
                return true;
            }
        }
        // False when no row shows the name.
        return false;
    }

    private Intent started() throws InterruptedException {
        // Peeking waits without taking the intent, and getNextStartedActivity then takes it, so
        // the next call sees the next start.
        LoggedIn.await(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        return shadowOf(deposit).getNextStartedActivity();
    }

    private Map<String, Object> lastOrder() {
        Map<String, Object> last = null;
        // Walks all orders and keeps the last in the map's iteration order; null when there are
        // none.
        for (Map<String, Object> order : StubServer.state().depositOrders.values()) {
            last = order;
        }
        return last;
    }

    /** Whether a dialog on screen shows the text. */
    private static boolean shows(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && text.equals(content(dialog)));
    }

    private static String content(Dialog dialog) {
        // A null dialog or one without that view counts as empty text.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    private static String title(Dialog dialog) {
        TextView title = dialog == null ? null : dialog.findViewById(R.id.dialog_title);
        return title == null ? "" : title.getText().toString();
    }
}
