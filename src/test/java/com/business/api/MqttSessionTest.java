/*
 * Exercises MqttSession and the keep-alive parts against an in-process PushBroker, with a fresh
 * broker for each test that is stopped afterwards. The first test connects, subscribes, publishes
 * and disconnects. It decodes every delivered frame through MsgsPack, the compression policy that
 * frame carries, and Msgs. The second test logs MqttManager in and schedules the alarm and wake
 * lock through WakeUpManager. It then drops the client at the broker and replays the alarm, so the
 * push service logs in again.
 */
package com.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.basic.api.MqttService;
import com.business.model.ClientType;
import com.business.model.MessageCodec;
import com.business.model.MessageRouter;
import com.business.model.Subscriber;
import com.business.model.SubscriberType;
import com.draleno.transfarwallet.TestWalletApplication;
import com.draleno.transfarwallet.ui.LoggedIn;
import com.draleno.transfarwallet.ui.PushBroker;

import app.keepalive.WakeUpManager;
import basic.ProtbufClient;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Listener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push layer's own parts, which no screen calls: a fusesource MqttSession and the
 * keep-alive alarm and wake lock, against the push server's broker.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttSessionTest {

    private PushBroker broker;

    @Before
    public void setUp() throws Exception {
        broker = new PushBroker();
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    @Test
    public void aSessionConnectsSubscribesLogsInAndPublishes() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        MqttSession session = new MqttSession(new Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
                try {
                    // Each frame is a MsgsPack whose body is decompressed by its compressMsg
                    // policy and parsed as Msgs. The first message body is recorded with its
                    // topic. A parse error is recorded instead, so the waits below still end.
                    ProtbufClient.MsgsPack pack = ProtbufClient.MsgsPack.parseFrom(body.toByteArray());
                    received.add(topic + " " + ProtbufClient.Msgs.parseFrom(app.compress.Compressor.decompressWithPolicy(
                            pack.getCompressMsg(), pack.getBody().toByteArray())).getMsgList(0).getBody().toStringUtf8());
                } catch (Exception e) {
                    received.add(topic + " " + e);
                }
                // The ack runs in every case, after recording.
                ack.run();
            }

            @Override
            public void onFailure(Throwable value) {
            }
        });
        List<String> results = new CopyOnWriteArrayList<>();
        MqttSession.ActionListener result = new MqttSession.ActionListener() {
            @Override
            public void onSuccess(Object data) {
                results.add("ok");
            }

            @Override
            public void onFailure(Object errValue) {
                results.add(String.valueOf(errValue));
            }
        };
        session.setClientId("session-1");
        // After connect, the test expects one ok result, the text 上线 delivered on s-login, and a
        // broker subscription to both s-login and s-news.
        session.connect(broker.host, broker.port, "u1", "", "上线", "s-login", "s-login,s-news", result);
        // The lists are CopyOnWriteArrayList because the listeners run off the test thread while
        // LoggedIn.await waits for the condition.
        LoggedIn.await(() -> results.size() == 1 && received.size() == 1);
        assertEquals("[ok]", results.toString());
        assertEquals("s-login 上线", received.get(0));
        assertEquals("[s-login, s-news]", broker.subscriptions.toString());

        // The payload passed to sendMessage is the Arrays.toString text of the encoded bytes. It
        // arrives as 新闻 on s-news, and the call adds one more ok.
        session.sendMessage("s-news", Arrays.toString(MessageCodec.encodeMessage("s-news", "新闻", true)), result);
        LoggedIn.await(() -> received.size() == 2);
        assertEquals("s-news 新闻", received.get(1));

        session.disconnect(result);
        LoggedIn.await(() -> results.size() == 3 && !broker.connected("session-1"));
        // There is one ok each for connect, send and disconnect.
        assertEquals("[ok, ok, ok]", results.toString());
    }

    @Test
    public void theKeepAliveAlarmLogsTheDroppedPushServiceInAgain() throws Exception {
        TestWalletApplication app = (TestWalletApplication) RuntimeEnvironment.getApplication();
        MqttManager.getInstance().setSubscribers(new Subscriber(SubscriberType.SINGLE));
        MqttManager.getInstance().connectWithId("u2", "pw", "keeper", ClientType.CHDS_APP);
        // This is the client id the broker is expected to see for ClientType.CHDS_APP with id
        // keeper.
        String client = "chds_app_android_keeper";
        LoggedIn.await(() -> broker.connected(client));

        WakeUpManager wakeUp = new WakeUpManager();
        wakeUp.scheduleAlarm(app, PendingIntent.getService(app, 0,
                new Intent(app, MqttService.class).setAction(MqttService.ACTION_LOGIN), PendingIntent.FLAG_IMMUTABLE));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // WakeUpManager schedules a repeating RTC_WAKEUP alarm every five minutes, which is 300000
        // ms.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        wakeUp.acquireWakeLock(app, 1);
        LoggedIn.await(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());

        List<Intent> offline = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                offline.add(intent);
            }
        }, new IntentFilter(MessageRouter.ACTION_OFFLINE));
        // Dropping the client at the broker must produce exactly one offline broadcast before the
        // alarm is replayed.
        broker.drop(client);
        LoggedIn.await(() -> offline.size() == 1);
        // Clearing the recorded service starts first makes getNextStartedService return the start
        // caused by the alarm.
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        // Robolectric records the service start but does not run it, so the intent is handed to
        // the app's push service directly.
        app.push.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // A second connect under the same client id shows the login came through the alarm path.
        // The wait after it checks that the wake lock is released.
        LoggedIn.await(() -> broker.connects.size() == 2 && broker.connected(client));
        LoggedIn.await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());

        wakeUp.cancelAlarm(app);
        // Cancelling removes the only scheduled alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
