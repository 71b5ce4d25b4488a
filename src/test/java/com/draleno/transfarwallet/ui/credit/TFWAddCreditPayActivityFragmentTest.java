/*
 * Drives the credit-card quick-pay binding flow against the stub server, from the mine tab's bank
 * card entry to the SMS confirmation or to the bank's own page. Each test logs in a fresh stub
 * account in setUp, and tearDown clears the activity stack and stops the server, so no cards carry
 * over from one test to the next. The shared bind helper walks every screen up to sending the card
 * details and returns the details activity. The activity that screen starts next is the SMS screen
 * or a web page, depending on the card number. Assertions read the stub account's cards list to
 * see whether a binding happened.
 */
package com.draleno.transfarwallet.ui.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.Map;

/**
 * Binding a credit card for quick pay from the mine page's bank cards: expiry, CVV2 and bank
 * mobile, then the SMS code (or the bank's own page), after which the card is a quick-pay card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWAddCreditPayActivityFragmentTest {

    // Entered as the bank mobile. The SMS code is looked up by this number on the stub server, and
    // a bound card must carry it as phonenum.
    private static final String BANK_MOBILE = "13900139000";

    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        // Every test here starts from an account that has this trade password.
        account.tradePassword = "123456";
    }

    @After
    public void tearDown() {
        // Clearing the activity stack means the next test starts with no activities left over from
        // this one. The server is stopped after that, ending this test's stub state.
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    /** From the mine page to the credit card's details, filled in and sent. */
    private static Activity bind(String number) throws InterruptedException {
        TFWMainActivity main = MainScreen.open();
        // Tab 1 is the one that holds llBankCard. Its view may not exist right after the switch,
        // hence the wait before the click.
        main.switchTab(1);
        LoggedIn.await(() -> main.findViewById(R.id.llBankCard) != null);
        main.findViewById(R.id.llBankCard).performClick();
        // Each MainScreen.next(x) hands back the activity started from x, so the chain follows the
        // screens in order.
        Activity cards = MainScreen.next(main);
        cards.findViewById(R.id.layout_add_bank_card).performClick();
        Activity add = MainScreen.next(cards);
        LoggedIn.await(() -> add.findViewById(R.id.tv_cardid) != null);
        ((EditText) add.findViewById(R.id.tv_cardid)).setText(number);
        add.findViewById(R.id.btn_next).performClick();

        Activity details = MainScreen.next(add);
        LoggedIn.await(() -> details.findViewById(R.id.edit_credit_active_date) != null);
        details.findViewById(R.id.edit_credit_active_date).performClick();
        // The expiry field opens a wheel dialog, which is taken as the latest dialog shown.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((LoopView) wheel.findViewById(R.id.loopView_credit_month)).setInitPosition(5);
        ((LoopView) wheel.findViewById(R.id.loopView_credit_year)).setInitPosition(Year.now().getValue() % 100 + 2);
        // The test sets month position 5 and year position yy+2, where yy is the current two-digit
        // year. bindsTheCardWithTheSmsCode expects 06/yy+3 back, so each wheel shows position p as
        // p+1. That puts the expiry three years ahead whatever year the test runs.
        wheel.findViewById(R.id.tv_complete_select_date_add_credit_pay).performClick();
        ((EditText) details.findViewById(R.id.edit_credit_pay_last_number_of_card)).setText("123");
        ((EditText) details.findViewById(R.id.edit_credit_pay_mobile_number)).setText(BANK_MOBILE);
        ((CheckBox) details.findViewById(R.id.cb_agreed)).setChecked(true);
        // ButterKnife takes one click a frame: the picker's was this frame's.
        shadowOf(Looper.getMainLooper()).idle();
        // Sending with the agreement ticked makes the details screen start the next screen, which
        // the caller picks up with MainScreen.next.
        details.findViewById(R.id.button_credit_pay_next).performClick();
        return details;
    }

    @Test
    public void bindsTheCardWithTheSmsCode() throws Exception {
        // This card number leads to the SMS screen rather than to a bank page.
        Activity details = bind("6225751234565678");
        assertEquals("06/" + (Year.now().getValue() % 100 + 3),
                ((EditText) details.findViewById(R.id.edit_credit_active_date)).getText().toString());
        Activity sms = MainScreen.next(details);
        // Below, the code is read back from the stub server's record of the last SMS sent to
        // BANK_MOBILE, so the test never depends on a fixed code.
        LoggedIn.await(() -> sms.findViewById(R.id.edit_credit_pay_valid_code) != null);
        ((EditText) sms.findViewById(R.id.edit_credit_pay_valid_code)).setText(StubServer.state().lastCode(BANK_MOBILE, "sms"));
        sms.findViewById(R.id.btn_credit_valid_code_confirm).performClick();

        assertEquals(ResultActivity.class, MainScreen.next(sms).getClass());
        // The account has no cards at login, as the failing tests find it still empty afterwards,
        // so index 0 is the card just bound.
        Map<String, Object> card = account.cards.get(0);
        assertEquals("信用卡", card.get("cardtype"));
        assertEquals("true", card.get("isfastcard"));
        assertEquals("true", card.get("iscert"));
        assertEquals(BANK_MOBILE, card.get("phonenum"));
    }

    @Test
    public void aWrongSmsCodeBindsNothing() throws Exception {
        Activity sms = MainScreen.next(bind("6225751234565678"));
        // Below, the entered code is whichever of 000000 and 111111 differs from the last SMS code
        // sent, so it is wrong whatever the stub generated.
        LoggedIn.await(() -> sms.findViewById(R.id.edit_credit_pay_valid_code) != null);
        ((EditText) sms.findViewById(R.id.edit_credit_pay_valid_code)).setText("000000".equals(
                StubServer.state().lastCode(BANK_MOBILE, "sms")) ? "111111" : "000000");
        sms.findViewById(R.id.btn_credit_valid_code_confirm).performClick();

        // Polls until the latest toast reads the server's wrong-code message.
        LoggedIn.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(account.cards.isEmpty());
        // The SMS screen stays open, so the user can enter the code again.
        assertTrue(!sms.isFinishing());
    }

    @Test
    public void aBankThatVerifiesOnItsOwnPageOpensIt() throws Exception {
        // This card number makes the details screen open a web page instead of the SMS screen.
        Activity page = MainScreen.next(bind("3568891234561234"));
        assertEquals(CommonWebViewActivity.class, page.getClass());
        // The url is the stub server's bank auth page, built on StubServer.url() and followed by
        // the order's business number.
        assertTrue(page.getIntent().getStringExtra("url").startsWith(StubServer.url() + "/static/bank/auth.html?businessnumber="));
        // Opening the bank page binds nothing by itself.
        assertTrue(account.cards.isEmpty());
    }
}
