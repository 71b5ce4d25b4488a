/*
 * Robolectric tests for adding a card from the main screen's withdrawal function, driven against
 * StubServer state. The enterprise test walks the business screen through three pickers started
 * for result and hands each child's result back by hand with returnResult. It then checks the
 * bound card in the stub account and the withdrawal screen. The other test checks the toast for a
 * number the server rejects. The activity stack is cleared and the server stopped after each test.
 */
package com.draleno.transfarwallet.ui.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Adding a card from the number, offered by the withdrawal key to an account without a debit
 * card: an enterprise account binds it through bank, province and city, and branch, and withdraws
 * to it; a number the server doesn't know shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class AddBankCardActivityTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void anEnterpriseBindsItsCardWithProvinceCityAndBranch() throws Exception {
        StubServer.start();
        // The account is changed before login so that the app loads an enterprise party type and
        // name.
        StubState.Account account = StubServer.state().account(StubState.DEMO_MOBILE);
        account.partytype = "企业";
        account.realname = "星河贸易有限公司";
        LoggedIn.login().tradePassword = "123456";
        TFWMainActivity main = MainScreen.open();
        // The number is typed with spaces. The card stored at the end must hold it without them
        // (6225880123456789).
        Activity add = addBankCard(main, "6225 8801 2345 6789");

        Activity business = MainScreen.next(add);
        // The stub recognises the number's bank, so the business screen opens with the bank name
        // already filled in.
        LoggedIn.await(() -> business.findViewById(R.id.tv_business_cash_bank_name) != null);
        assertEquals("招商银行", text(business, R.id.tv_business_cash_bank_name));

        business.findViewById(R.id.rl_business_cash_bank_name).performClick();
        // The request intent is kept so the child's result can later be delivered against that
        // same request.
        Intent bankRequest = shadowOf(business).peekNextStartedActivityForResult().intent;
        Activity banks = MainScreen.next(business);
        RecyclerView bankList = banks.findViewById(R.id.recyclerView);
        List<?> names = ((BaseQuickAdapter<?, ?>) bankList.getAdapter()).getData();
        // Linear search for the bank's index in the adapter data. If the bank is absent, get
        // throws and the test fails.
        int cmb = 0;
        while (!"招商银行".equals(((TFWBankImgNameInfo) names.get(cmb)).getBankName())) {
            cmb++;
        }
        // The row may be off screen, so the list is scrolled and its view holder awaited before
        // the click.
        bankList.scrollToPosition(cmb);
        int position = cmb;
        LoggedIn.await(() -> bankList.findViewHolderForAdapterPosition(position) != null);
        bankList.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric does not route setResult back on its own, so each finished child's result is
        // handed to its parent explicitly.
        returnResult(business, bankRequest, banks);

        business.findViewById(R.id.rl_business_cash_province_city).performClick();
        Intent provinceRequest = shadowOf(business).peekNextStartedActivityForResult().intent;
        Activity provinces = MainScreen.next(business);
        // Tapping a province starts the city picker for result. The city result therefore goes
        // back in two hops: city to provinces, then provinces to business.
        Intent cityRequest = tap(provinces, "浙江省");
        Activity cities = MainScreen.next(provinces);
        tap(cities, "杭州市");
        returnResult(provinces, cityRequest, cities);
        returnResult(business, provinceRequest, provinces);
        // Province and city are joined with a dash.
        assertEquals("浙江省-杭州市", text(business, R.id.tv_business_cash_province_city));

        business.findViewById(R.id.rl_business_cash_branch).performClick();
        Intent branchRequest = shadowOf(business).peekNextStartedActivityForResult().intent;
        Activity branches = MainScreen.next(business);
        // The stub has two branches for this bank and city. Waiting for that count makes sure the
        // list has loaded before tapping.
        LoggedIn.await(() -> ((ListView) branches.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        tap(branches, "招商银行杭州西湖支行");
        returnResult(business, branchRequest, branches);

        business.findViewById(R.id.btn_business_cash_confirm).performClick();
        Activity result = MainScreen.next(business);
        assertEquals("绑定成功", text(result, R.id.tv_state));
        Map<String, Object> card = account.cards.get(0);
        assertEquals("6225880123456789", card.get("bankaccountnumber"));
        assertEquals("招商银行杭州西湖支行", card.get("branchbankname"));
        assertEquals("杭州市", card.get("city"));
        assertEquals("储蓄卡", card.get("cardtype"));

        // The withdrawal function now finds a debit card, so it opens the cash screen, which shows
        // the card's last four digits and bank name.
        Activity cash = MainScreen.next(MainScreen.tapFunction(main, "提现"));
        LoggedIn.await(() -> "6789".equals(text(cash, R.id.tv_bank_number)));
        assertEquals("招商银行", text(cash, R.id.tv_bank_name));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() throws Exception {
        LoggedIn.login().tradePassword = "123456";
        Activity add = addBankCard(MainScreen.open(), "6200 0000 0000 0000");
        LoggedIn.await(() -> "暂不支持该银行卡，请更换其他银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // The add screen keeps its number field visible, so the flow has not moved on.
        assertTrue(add.findViewById(R.id.tv_cardid).isShown());
    }

    /** The withdrawal key without a debit card offers to add one; the number is typed and checked. */
    private static Activity addBankCard(TFWMainActivity main, String number) throws InterruptedException {
        // Without a debit card, the withdrawal key shows a dialog whose right button leads to the
        // add screen.
        MainScreen.tapFunction(main, "提现");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Activity add = MainScreen.next(main);
        LoggedIn.await(() -> add.findViewById(R.id.tv_cardid) != null);
        ((EditText) add.findViewById(R.id.tv_cardid)).setText(number);
        add.findViewById(R.id.btn_next).performClick();
        return add;
    }

    /** Taps the row of the screen's list that shows the text; returns the request the tap started, if any. */
    private static Intent tap(Activity screen, String label) {
        ListView list = screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter instead of being taken from the list's
            // children, so this works before the list is laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.tv_choosevalue)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
                // null when the tap started no activity for result.
                return started == null ? null : started.intent;
            }
        }
        // Fails the test when no row shows the label.
        throw new AssertionError("no row " + label);
    }

    /** Hands the result the child screen finished with to the screen that started it. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        // The child must have finished itself, otherwise its result code is not final.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
