/*
 * Checks the message list opened from the home toolbar. setUp logs in, opens the main screen and
 * stores three messages of different types through MqttRepository, then opens the list the way a
 * user would. open() resets the list and rows fields, and a test calls it again after saving more
 * messages. shown() renders a row through the adapter to read its text. tap() clicks a row and
 * returns the intent it started, so the tests can check row order, text and where each row leads.
 * tearDown clears the activities and stops the StubServer.
 */
package com.draleno.transfarwallet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.MqttInfo;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubServer;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.bill.TFWBillDatialFragment;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The message list from the home toolbar: the stored messages newest first, each opening its page; the settings clear them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MessageActivityTest {

    private TFWMainActivity main;
    private MessageActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        LoggedIn.login().tradePassword = "123456";
        main = MainScreen.open();
        MqttRepository repository = new MqttRepository(main);
        // message() builds each msgid from the createdate, so these three messages get distinct
        // ids.
        MqttInfo water = message("水电缴费", "本月电费已出账", "2026-01-03 09:00:00");
        water.setMessageType("园区通");
        repository.save(water, "园区通");
        MqttInfo insurance = message("钱包车险", "保单已生效", "2026-01-02 09:00:00");
        // The insurance message carries its page address in metertype; the first test expects that
        // address, followed by the token, as the page it opens.
        insurance.setMetertype("http://h5.example/insure?id=7");
        repository.save(insurance, "钱包车险");
        // record() fills the transaction fields instead of msg and createdate, and the message is
        // stored under the bill type.
        repository.save(record("m-bill", "消费", "扫码付款", "25.00", "2026-01-01 09:00:00", "您消费了25.00元"), "账单");
        open();
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
    }

    @Test
    public void listsTheMessagesNewestFirstAndOpensEach() throws Exception {
        // Newest first: the water message has the latest createdate and is row 0, and the bill
        // record is last at row 2.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("水电缴费 本月电费已出账", shown(0));
        assertEquals("消费 您消费了25.00元", shown(2));

        // The water row opens CommonWebViewActivity with a url built from the message's site.
        Intent page = tap(0);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("pay/info.html?site=A区"));
        // startsWith accepts anything appended after the token.
        assertTrue(tap(1).getStringExtra("url").startsWith("http://h5.example/insure?id=7&app_stoken=" + UserPrefs.getToken()));
        // The bill row opens a container activity whose root-fragment extra names the bill detail
        // fragment.
        assertEquals(TFWBillDatialFragment.class.getName(), tap(2).getStringExtra("com.bradeno.library.app.root_fragment"));
    }

    @Test
    public void aTransferWithoutABusinessTypeShowsAndOpensItsBillAndAShareOpensOnlyItsDetail() throws Exception {
        // Messages saved here show up only after open() reopens the list, because rows still
        // points at the old list's ListView.
        MqttRepository repository = new MqttRepository(list);
        // A push without the field gives a null business type, not the model's "".
        repository.save(record("m-transfer", "转账", null, "10.00", "2026-01-05 09:00:00", "您转出了10.00元"), "账单");
        MqttInfo share = record("m-share", "分账", "分账", "6.00", "2026-01-04 09:00:00", "您收到分账6.00元");
        share.setBusinessnumber("S1");
        repository.save(share, "账单");
        open();

        // Five rows: the three from setUp plus the two saved here, with the transfer newest and
        // the share second.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("转账 您转出了10.00元", shown(0));
        // MainScreen.screen reads which screen the tapped intent leads to, compared by simple
        // class name.
        assertEquals("TFWBillDatialFragment", MainScreen.screen(tap(0)));
        assertEquals("分账 您收到分账6.00元", shown(1));
        assertEquals("TFWFashionableDetailFragment", MainScreen.screen(tap(1)));
        // tap() already removed each started intent, so a null here means tapping the share row
        // started only the detail screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void clearingAllInTheSettingsEmptiesTheList() throws Exception {
        // The toolbar's right image opens the message settings.
        list.findViewById(R.id.bar_rightimg).performClick();
        Activity settings = MainScreen.next(list);
        settings.findViewById(R.id.btn_message_clearall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btn_right confirms clearing all messages, and the settings screen then finishes.
        confirm.findViewById(R.id.btn_right).performClick();
        assertTrue(settings.isFinishing());
        // The finished settings screen's result code is handed to the list by hand. This runs the
        // list's result handling, which reloads it.
        shadowOf(list).receiveResult(new Intent(list, MessageSettingActivity.class), shadowOf(settings).getResultCode(), null);

        // The empty-list layout is shown, and the repository itself holds nothing.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_norecords).getVisibility());
        assertTrue(new MqttRepository(list).listAll().isEmpty());
    }

    /** Opens the message list from the home toolbar, as a user does. */
    private void open() throws InterruptedException {
        // The toolbar button sits in the home fragment's view, not in the activity's own layout.
        MainScreen.home(main).getView().findViewById(R.id.toolbar_message1).performClick();
        list = (MessageActivity) MainScreen.next(main);
        rows = list.findViewById(R.id.listview);
    }

    /** A row's type and content as shown. */
    private String shown(int position) {
        // Passing null as convertView makes the adapter build a fresh row from the data at that
        // position, even if the ListView has laid out no rows yet.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.tv_type)).getText() + " " + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }

    private Intent tap(int position) {
        // performItemClick calls the list's item-click listener directly. getNextStartedActivity
        // takes the started intent and removes it, so each tap returns only its own intent, or
        // null if none was started.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    /** A transaction record's message, as the bill list keeps it. */
    private static MqttInfo record(String msgid, String transactiontype, String businesstype, String amount,
                                   String date, String content) {
        MqttInfo info = new MqttInfo();
        info.setMsgid(msgid);
        info.setTransactiontype(transactiontype);
        info.setBusinesstype(businesstype);
        info.setTransactionamount(amount);
        info.setTransactiondate(date);
        info.setNotifyContent(content);
        return info;
    }

    private static MqttInfo message(String businesstype, String msg, String createdate) {
        MqttInfo info = new MqttInfo();
        // The id is derived from createdate, so two messages with the same createdate would share
        // a msgid.
        info.setMsgid("m-" + createdate);
        info.setBusinesstype(businesstype);
        info.setMsg(msg);
        info.setSite("A区");
        info.setMetertype("电表");
        info.setMetercode("E-01");
        info.setCreatedate(createdate);
        return info;
    }
}
