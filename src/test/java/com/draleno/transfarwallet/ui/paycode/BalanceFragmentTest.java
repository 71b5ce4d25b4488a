/*
 * Checks that BalanceFragment, hosted in CommonActivity, first shows the name and balance from the
 * TFWAccountInofrResponseModel it is built with. After the refresh button is clicked, it must show
 * the balance the stub server now holds for the logged-in account. The fragment is launched from a
 * bare activity through CommonActivity.showFromActivity, and the host is then built from the
 * intent that call started. tearDown clears the activity manager and stops the stub server so the
 * next test starts fresh.
 */
package com.draleno.transfarwallet.ui.paycode;

import com.draleno.transfarwallet.ui.LoggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** An enterprise account's pay page: the balance it was opened with, refreshed from the server. */
@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void showsTheGivenBalanceAndRefreshesIt() throws Exception {
        StubState.Account account = LoggedIn.login();
        TFWAccountInofrResponseModel.AccountInofrResult data = new TFWAccountInofrResponseModel.AccountInofrResult();
        data.setRealname("某某公司");
        data.setUsableamount("88.5");
        TFWAccountInofrResponseModel info = new TFWAccountInofrResponseModel();
        info.setData(data);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // showFromActivity only starts an intent, so the fragment appears only after the host
        // activity is built from that captured intent.
        CommonActivity.showFromActivity(from, BalanceFragment.getNewInstance(info), new Bundle());
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView balance = host.findViewById(R.id.tv_pay_balance_amount);
        // The model's "88.5" shows as "88.50", so the fragment formats the amount to two decimals
        // rather than showing the string as given.
        assertEquals("88.50", balance.getText().toString());
        assertEquals("某某公司", ((TextView) host.findViewById(R.id.tv_pay_balance_name)).getText().toString());

        // The stub account's balance is changed after the first render, so the later text can only
        // come from a new server call, not from the model passed in.
        account.balance = new BigDecimal("321");
        host.findViewById(R.id.btn_pay_balance_refresh).performClick();
        // The refresh answers asynchronously, so the test polls until the text reads 321.00. The
        // name must then match the server's account instead of the one the fragment was opened
        // with.
        LoggedIn.await(() -> "321.00".equals(balance.getText().toString()));
        assertEquals(account.realname, ((TextView) host.findViewById(R.id.tv_pay_balance_name)).getText().toString());
    }
}
