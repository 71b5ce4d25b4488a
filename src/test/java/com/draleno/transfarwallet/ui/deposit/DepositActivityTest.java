package com.draleno.transfarwallet.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.ChannelInfo;
import com.bradeno.wallet.library.model.entity.DepositInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.TFWRechargeOrdercResponseModel;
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

/** Deposit: the screen offers the bound card from the channel routing; the SMS step credits the balance. */
@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {

    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", "CARD-1");
        card.put("bankname", "招商银行");
        card.put("bankaccountnumber", "6789");
        card.put("phonenum", account.mobile);
        account.cards.add(card);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void opensWithTheBoundCardAsQuickPayChannel() throws Exception {
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        TextView bank = deposit.findViewById(R.id.tv_deposit_bank);
        LoggedIn.await(() -> bank.getText().length() > 0);

        assertEquals("招商银行", bank.getText().toString());
        assertEquals("(6789)", ((TextView) deposit.findViewById(R.id.tv_deposit_bank_number)).getText().toString());
        ((EditText) deposit.findViewById(R.id.edit_price)).setText("100");
        assertTrue(deposit.findViewById(R.id.button_deposit_next).isEnabled());
    }

    @Test
    public void theSmsCodeConfirmsTheRechargeOrder() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelInfo channel = new ChannelInfo();
        channel.setBusinesstype("快捷支付");
        channel.setBankname("招商银行");
        channel.setBankaccountcertcode("CARD-1");
        final DepositInfo[] order = new DepositInfo[1];
        WalletApi.getInstance().rechargeOrder(() -> from, channel, "100.0", "", "", "", "",
                WalletApplication.instance().getIKeyImpl(), new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel model) {
                        order[0] = ((TFWRechargeOrdercResponseModel) model).getData();
                    }

                    @Override
                    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                    }
                });
        LoggedIn.await(() -> order[0] != null);

        TFWDepositVerifyActivity.start(from, order[0], 100.0, "", channel, null, null);
        TFWDepositVerifyActivity verify = Robolectric.buildActivity(TFWDepositVerifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.edit_phone)).setText(StubServer.state().lastCode(account.mobile, "sms"));
        verify.findViewById(R.id.button_confirm).performClick();

        LoggedIn.await(verify::isFinishing);
        assertEquals(0, new BigDecimal("1100.00").compareTo(account.balance));
    }
}
