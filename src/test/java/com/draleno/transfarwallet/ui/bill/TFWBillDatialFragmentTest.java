/*
 * Opens a bill's detail screen and checks the texts it shows. The screen is reached either through
 * the bill list's rows, using TFWBillListFragmentTest's openList and openRow, or through a push
 * saved to MqttRepository and tapped in MessageActivity. Bills come from the logged-in stub
 * account. The fixed ones are picked by their index in account.bills, which is also the row
 * tapped, and a bill added with addBill shows as row 0. Some fields arrive in later requests, so
 * the checks wait on one of them before asserting the rest.
 */
package com.draleno.transfarwallet.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.model.MqttInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.home.MessageActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Map;

/** A bill's detail, opened from its row in the bill list or from its push in the message list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TFWBillDatialFragmentTest {

    private StubState.Account account;

    @Before
    public void setUp() throws Exception {
        account = LoggedIn.login();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void aTransferShowsTheOtherPartyFromTheServer() throws Exception {
        Map<String, Object> transfer = account.bills.get(2);
        Activity detail = TFWBillListFragmentTest.openRow(TFWBillListFragmentTest.openList(), 2);
        showsTheTransfer(detail, transfer);
    }

    @Test
    public void aWithdrawalShowsTheBankCardOfItsRecord() throws Exception {
        Map<String, Object> withdrawal = account.bills.get(13);
        Activity detail = TFWBillListFragmentTest.openRow(TFWBillListFragmentTest.openList(), 13);
        // The bank name comes in after the screen opens, so the test waits for it. The info line
        // then reads the bank, the last four digits in brackets and the holder's name.
        LoggedIn.await(() -> "招商银行".equals(text(detail, R.id.tv_name)));
        assertEquals("招商银行 (5678) 张三", text(detail, R.id.tv_info_content));
        assertEquals("-" + withdrawal.get("transactionamount"), text(detail, R.id.tv_price));
        // The fee shows with two decimals and 元, and the way of withdrawal reads the quick_cash
        // string.
        assertEquals("2.00元", text(detail, R.id.tv_service_charge));
        assertEquals(detail.getString(R.string.quick_cash), text(detail, R.id.tv_cash_way));
    }

    @Test
    public void theMessageOfABillOpensTheSameDetail() throws Exception {
        Map<String, Object> transfer = account.bills.get(2);
        Gson gson = new Gson();
        // Round-tripping the bill through Gson turns its map into an MqttInfo carrying the fields
        // whose names match, saved as a message titled 转账. The activity serves only as a Context
        // for the repository.
        new MqttRepository(Robolectric.setupActivity(Activity.class)).save(gson.fromJson(gson.toJson(transfer), MqttInfo.class), "转账");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.listview);
        // Clicks row 0 as the list would, with the row's view built by its adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        showsTheTransfer(MainScreen.next(messages), transfer);
    }

    @Test
    public void aRechargeWithoutBusinessTypeShowsItsChannel() throws Exception {
        // A bill with a null business type; its info line comes from channelname instead.
        StubServer.state().addBill(account, "充值", null, new BigDecimal("100"), BigDecimal.ZERO, "in", "成功").put("channelname", "银联在线");
        Activity detail = TFWBillListFragmentTest.openRow(TFWBillListFragmentTest.openList(), 0);
        assertEquals("银联在线", text(detail, R.id.tv_info_content));
    }

    @Test
    public void aRedPacketTheUserSentShowsItsRecipient() throws Exception {
        StubState.Account other = StubServer.state().account("13600136000");
        Map<String, Object> packet = StubServer.state().addBill(account, "红包", "普通红包", new BigDecimal("5"), BigDecimal.ZERO, "out", "成功");
        packet.put("topartyid", other.partyid);
        packet.put("torealname", other.realname);
        Activity detail = TFWBillListFragmentTest.openRow(TFWBillListFragmentTest.openList(), 0);
        // The recipient's name is masked to *四, and the phone 13600136000 becomes 136****6000,
        // keeping its first three and last four digits.
        assertEquals("*四", text(detail, R.id.tv_name));
        LoggedIn.await(() -> "136****6000".equals(text(detail, R.id.tv_phonenumber)));
    }

    @Test
    public void aRedPacketWithoutAPayerShowsItsDetailOnceItsRequestsEnd() throws Exception {
        // An empty frompartyid gives the detail no payer to look up.
        StubServer.state().addBill(account, "红包", "普通红包", new BigDecimal("5"), BigDecimal.ZERO, "in", "成功").put("frompartyid", "");
        Activity detail = TFWBillListFragmentTest.openRow(TFWBillListFragmentTest.openList(), 0);
        // Waits until no request is running, then runs the main looper's posted work, so the check
        // sees the state left once the requests have ended.
        LoggedIn.await(() -> !TestWalletApplication.requestRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LayoutLoadingView) detail.findViewById(R.id.loadingView)).isContentShown());
    }

    private static void showsTheTransfer(Activity detail, Map<String, Object> transfer) throws InterruptedException {
        // The phone is filled in by a later request, so the test waits for it before checking the
        // other fields.
        LoggedIn.await(() -> "136****6000".equals(text(detail, R.id.tv_phonenumber)));
        assertEquals("*四", text(detail, R.id.tv_name));
        assertEquals("-" + transfer.get("transactionamount"), text(detail, R.id.tv_price));
        assertEquals("成功", text(detail, R.id.tv_state));
        assertEquals(transfer.get("businessnumber"), text(detail, R.id.tv_payorder));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
