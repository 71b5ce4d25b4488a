/*
 * Runs the logged-in main screen against a local PushBroker and the stub server's push helpers,
 * following a message from publish, or from a batched protobuf Msgs, to storage in MqttRepository,
 * a notification under id 10000, a local broadcast or the home page dot. setUp logs in, sets a
 * trade password, starts the broker before opening the main screen and waits for the subscription
 * to chds_app-s. It then keeps the first client id for later drops and connection checks. Later
 * tests reconnect through system broadcasts handed on to the push service, or disconnect through a
 * kick-out or a log-out. tearDown clears the activities, then stops the server and the broker.
 */
package com.draleno.transfarwallet.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.model.ScanErrorMsg;
import com.bradeno.wallet.library.mqtt.MqttMessageHandler;
import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.stubserver.StubPush;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.MainScreen;
import com.draleno.transfarwallet.ui.PushBroker;
import com.draleno.transfarwallet.ui.RealTabHost;
import com.draleno.transfarwallet.ui.home.MessageActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.draleno.transfarwallet.ui.mine.SettingActivity;
import com.google.protobuf.ByteString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import basic.ProtbufClient;

/**
 * Push messages: the main screen connects to the push server's broker; what the stand-in
 * publishes is stored, notified and routed to the home page; the connection comes back on a
 * network change or screen-on, and goes with a log-out or a kick-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class PushMessagesTest {

    // The application under test; it holds the push service field and the activity stack manager
    // the tests call directly.
    private TestWalletApplication app;
    // Records every connect in order and every subscription, and can drop or test a connection by
    // client id.
    private PushBroker broker;
    private StubState.Account account;
    private TFWMainActivity main;
    // The id of the first connection, reused to drop it and to check that a reconnect comes back
    // under the same id.
    private String client;

    @Before
    public void setUp() throws Exception {
        app = (TestWalletApplication) RuntimeEnvironment.getApplication();
        account = LoggedIn.login();
        account.tradePassword = "123456";
        // Started before the main screen opens, so the screen's first connect reaches it.
        broker = new PushBroker();
        main = MainScreen.open();
        // Waits for the subscription and not only the connect, since a message published before
        // the app subscribes would not reach it.
        LoggedIn.await(() -> broker.subscriptions.contains("chds_app-s"));
        client = broker.connects.get(0);
    }

    @After
    public void tearDown() {
        new LazyActivityManager().clear();
        StubServer.stop();
        broker.stop();
    }

    @Test
    public void aParkMessageIsStoredOnceNotifiedAndDotted() throws Exception {
        // The client id is the fixed prefix followed by the account's realname.
        assertEquals("chds_app_android_" + account.realname, client);
        // The message dot stays hidden until a message is stored.
        View dot = MainScreen.home(main).getView().findViewById(R.id.toolbar_message_dot1);
        assertEquals(View.GONE, dot.getVisibility());
        String msgid = StubPush.toAccount(account, message("businesstype", "车感知", "msg", "车辆已进园", "linkUrl", "http://h5/park",
                "createdate", "2026-01-02 10:00:00", "partyid", account.partyid));
        // Publishing the same msgid again must not store a second row, which is why the count
        // awaited below is two, not three.
        StubPush.resend(msgid);
        StubPush.toAll(message("businesstype", "钱包车险", "msg", "保单已生效", "mqttnotifyurl", "http://h5/insure?id=7",
                "createdate", "2026-01-01 10:00:00", "partyid", account.partyid));

        MqttRepository repository = new MqttRepository(main);
        LoggedIn.await(() -> repository.listAll().size() == 2);
        List<String> stored = new ArrayList<>();
        for (MqttInfo info : repository.listAll()) {
            stored.add(info.getBusinesstype() + " " + info.getMsg());
        }
        // The park message, whose createdate is the later one, is listed first.
        assertEquals("[车感知 车辆已进园, 钱包车险 保单已生效]", stored.toString());
        // The park message keeps its linkUrl; the insurance message carried mqttnotifyurl instead.
        assertEquals("http://h5/park", repository.listAll().get(0).getLinkUrl());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The notification under id 10000 opens MessageActivity when tapped.
        Notification notification = shadowOf(notifications()).getNotification(10000);
        assertEquals(MessageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aToBePaidOrderOpensTheOrderPageAndAScanErrorIsPassedOn() throws Exception {
        // Registered before the push so the broadcast cannot arrive unheard.
        List<Intent> scanErrors = received("com.draleno.ACTION_SCANNER_ERROR_MSG");
        // A payWalletMessage is passed on as a scanner error broadcast carrying a ScanErrorMsg
        // with the errordes text.
        StubPush.toAccount(account, message("messageType", "payWalletMessage", "errorcode", "E10", "errordes", "商户二维码已失效"));
        LoggedIn.await(() -> scanErrors.size() == 1);
        assertEquals("商户二维码已失效", ((ScanErrorMsg) scanErrors.get(0).getSerializableExtra("ScanErrorMsg")).getErrordes());

        StubPush.toAccount(account, message("transactiontype", "待付款", "businessrecordnumber", "BR9001",
                "notifyTitle", "待付款订单", "notifyContent", "您有一笔订单待付款"));
        // The notification is posted after the message arrives on another path, so the test waits
        // for it rather than reading at once.
        LoggedIn.await(() -> shadowOf(notifications()).getNotification(10000) != null);
        Notification notification = shadowOf(notifications()).getNotification(10000);
        assertEquals("待付款订单", shadowOf(notification).getContentTitle().toString());
        Intent page = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The notification opens the web view on the order item page, with the
        // businessrecordnumber as orderNo followed by a token parameter.
        assertTrue(page.getStringExtra("url").contains("order/item.html?orderNo=BR9001&token="));
    }

    @Test
    public void aBatchGoesOnPastThePayPromptsRedeliveriesLogisticsAndRecordsInIt() throws Exception {
        // One Msgs of several entries, handed to the app's message store as its MqttCallback does.
        MqttMessageHandler.getInstance().postMessage(ProtbufClient.Msgs.newBuilder()
                .addMsgList(entry("P1", message("transactiontype", "待付款", "businessrecordnumber", "BR9002",
                        "notifyTitle", "待付款订单", "notifyContent", "您有一笔订单待付款")))
                .addMsgList(entry("P2", message("authtype", "01", "businessnumber", "C7", "transactionamount", "8.00")))
                .addMsgList(entry("P2", message("authtype", "01", "businessnumber", "C7", "transactionamount", "8.00")))
                .addMsgList(entry("P3", message("businesstype", "物流", "msg", "包裹已签收")))
                .addMsgList(entry("P4", message("transactiontype", "转账", "transactionamount", "10.00", "notifyContent", "您转出了10.00元")))
                .addMsgList(entry("P5", message("businesstype", "钱包车险", "msg", "保单已续保", "mqttnotifyurl", "http://h5/insure?id=8",
                        "createdate", "2026-01-03 10:00:00", "partyid", account.partyid)))
                .build());

        // Of the six entries only P5 is stored; the pay prompt, both copies of P2, the logistics
        // entry and the transfer record leave no row, yet handling goes on past them to the last
        // entry.
        MqttRepository repository = new MqttRepository(main);
        LoggedIn.await(() -> repository.listAll().size() == 1);
        assertEquals("钱包车险 保单已续保", repository.listAll().get(0).getBusinesstype() + " " + repository.listAll().get(0).getMsg());
        Notification notification = shadowOf(notifications()).getNotification(10000);
        // The notification shows the stored entry's msg as its content text.
        assertEquals("保单已续保", shadowOf(notification).getContentText().toString());
        assertEquals(MessageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aKickOutShowsTheDialogThenTheLoginScreenWithTheSessionCleared() throws Exception {
        // The app came up through its splash screen, which makes the activity stack manager.
        app.getActivityStackManager();
        StubPush.kickOut(account);
        // The kick-out dialog is the showing dialog that has a btn_known key.
        LoggedIn.await(() -> kickOutDialog() != null);
        Dialog dialog = kickOutDialog();
        assertEquals("账号已在其他设备登录。", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The token is cleared as soon as the dialog shows, before the user acts.
        assertNull(UserPrefs.getToken());
        // The app drops its own broker connection after the kick-out.
        LoggedIn.await(() -> !broker.connected(client));

        dialog.findViewById(R.id.btn_known).performClick();
        // The login screen is started from the application context, so its intent is read from the
        // application shadow and not from the main screen.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries isLogout set to true.
        assertTrue(login.getBooleanExtra("isLogout", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void reconnectsOnANetworkChangeAndWhenTheScreenTurnsOn() throws Exception {
        // Counts each offline broadcast so each drop below can be confirmed before the reconnect
        // is triggered.
        List<Intent> offline = received("tf_push_offline_action");
        broker.drop(client);
        LoggedIn.await(() -> offline.size() == 1);
        // Cleared so the peek below sees only the service start the connectivity broadcast causes.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LoggedIn.await(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric records a started service without running it, so the test hands the intent
        // to app.push itself, with startId 1 here and 2 for the second reconnect.
        app.push.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // The second connect uses the same client id as the first.
        LoggedIn.await(() -> broker.connects.size() == 2 && broker.connected(client));

        broker.drop(client);
        LoggedIn.await(() -> offline.size() == 2);
        // Screen-on takes the same route as a network change: a service start, then a reconnect.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LoggedIn.await(() -> shadowOf(app).peekNextStartedService() != null);
        app.push.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        LoggedIn.await(() -> broker.connects.size() == 3 && broker.connected(client));
    }

    @Test
    public void loggingOutDisconnects() throws Exception {
        TabHost tabs = main.findViewById(R.id.tabs_fragment);
        // Tab 1 is the mine page, which holds the settings key.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        LoggedIn.await(() -> main.findViewById(R.id.ivSetting) != null);
        main.findViewById(R.id.ivSetting).performClick();
        SettingActivity settings = (SettingActivity) MainScreen.next(main);
        settings.findViewById(R.id.scr1_btn_logout).performClick();
        // Logging out drops the broker connection and opens the login screen from the settings
        // screen.
        LoggedIn.await(() -> !broker.connected(client));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The local broadcasts of the action from now on. */
    private List<Intent> received(String action) {
        // Filled on the main looper as broadcasts arrive, so callers read it only after an await.
        List<Intent> received = new ArrayList<>();
        // LocalBroadcastManager hears only in-process local broadcasts, not ones sent through
        // app.sendBroadcast.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    private static Dialog kickOutDialog() {
        // Returns the first showing dialog that has a btn_known key, or null, which the kick-out
        // wait uses as its condition.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_known) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static NotificationManager notifications() {
        // Robolectric's shadow of this manager keeps posted notifications by id, which the tests
        // read back.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ProtbufClient.ClientMsg entry(String msgid, Map<String, Object> message) {
        // Every entry has mtype 1 and the map as UTF-8 JSON in its body; two entries given the
        // same msgid stand for one message delivered twice.
        return ProtbufClient.ClientMsg.newBuilder().setMsgid(msgid).setMtype(1)
                .setBody(ByteString.copyFromUtf8(new JSONObject(message).toString())).build();
    }

    // Takes alternating keys and values: message("a", "1", "b", "2") gives {a=1, b=2}, kept in
    // insertion order by the LinkedHashMap; an odd count throws on fields[i + 1].
    private static Map<String, Object> message(String... fields) {
        Map<String, Object> message = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            message.put(fields[i], fields[i + 1]);
        }
        return message;
    }
}
