package com.draleno.transfarwallet.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Withdrawal from the mine page's balance screen: the balance, card, channels and day limit; another bound card picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWCashFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void theBalanceScreenOpensTheWithdrawalWhichPicksAnotherDebitCard() throws Exception {
        StubState.Account account = LoggedIn.login();
        account.tradePassword = "123456";
        addCard(account, "C1", "招商银行", "6225880100006789", "储蓄卡");
        addCard(account, "C2", "招商银行", "6225750100001234", "信用卡");
        addCard(account, "C3", "中国建设银行", "6217000100005678", "储蓄卡");

        TFWMainActivity main = MainScreen.open();
        main.switchTab(1);
        LoggedIn.await(() -> main.findViewById(R.id.llWalletBalance) != null);
        main.findViewById(R.id.llWalletBalance).performClick();
        Activity balance = MainScreen.next(main);
        LoggedIn.await(() -> balance.findViewById(R.id.rl_cash) != null);
        balance.findViewById(R.id.rl_cash).performClick();
        Activity cash = MainScreen.next(balance);
        LoggedIn.await(() -> "5".equals(text(cash, R.id.tv_withdraw_count)) && "1000.00".equals(text(cash, R.id.tv_service_fee)));
        assertEquals("招商银行", text(cash, R.id.tv_bank_name));
        assertEquals("6789", text(cash, R.id.tv_bank_number));
        assertEquals("预计2小时到账，手续费2.00元/笔", text(cash, R.id.tvFastFeeDetail));
        assertFalse(cash.findViewById(R.id.bt_submit).isEnabled());

        cash.findViewById(R.id.rl_bankcard).performClick();
        Intent request = shadowOf(cash).peekNextStartedActivityForResult().intent;
        Activity change = MainScreen.next(cash);
        RecyclerView cards = change.findViewById(R.id.rv);
        LoggedIn.await(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
        cards.getChildAt(1).performClick();

        shadowOf(cash).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        LoggedIn.await(() -> "中国建设银行".equals(text(cash, R.id.tv_bank_name)));
        assertEquals("5678", text(cash, R.id.tv_bank_number));
    }

    private static void addCard(StubState.Account account, String uuid, String bank, String number, String type) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", uuid);
        card.put("bankname", bank);
        card.put("bankaccountnumber", number);
        card.put("cardcodesuffix", number.substring(number.length() - 4));
        card.put("cardtype", type);
        account.cards.add(card);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
