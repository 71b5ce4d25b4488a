package com.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.basic.api.IActionListener;
import com.basic.api.IMqttService;
import com.basic.api.MqttService;
import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.mqtt.MqttMessageHandler;
import com.business.model.ClientType;
import com.business.model.SubscriberType;
import com.draleno.android.utils.StaticPrefs;
import com.google.protobuf.ByteString;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import basic.ProtbufClient;

/** The push path end to end: a broker on loopback, MqttService over MqttSession, MqttCallback. */
@RunWith(RobolectricTestRunner.class)
public class MqttBrokerPushTest {
    private final Server broker = new Server();

    @After
    public void stopBroker() {
        broker.stopServer();
    }

    @Test
    public void aMessagePublishedToTheBroadcastTopicIsStored() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(config));

        Context context = RuntimeEnvironment.getApplication();
        StaticPrefs.putString("partyId", "p7");
        IMqttService service = IMqttService.Stub.asInterface(
                Robolectric.buildService(MqttService.class, new Intent(context, MqttService.class)).create().get()
                        .onBind(new Intent()));
        service.setCallback(new MqttCallback(context, MqttMessageHandler.getInstance()));
        String prefix = ClientType.CHDS_APP.getAndroidClient();
        String topic = prefix + SubscriberType.BROADCAST.getValue();
        service.setServer("127.0.0.1", port);
        service.setCredentials("u7", "pw");
        service.setMacAddress("02:00:00:00:00:07");
        service.setClient(prefix, "u7");
        service.setTopics(null, prefix + "-m," + topic);
        final CountDownLatch connected = new CountDownLatch(1);
        service.connect(new IActionListener.Stub() {
            @Override
            public void onSuccess(String result) {
                connected.countDown();
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));

        byte[] msgs = ProtbufClient.Msgs.newBuilder().addMsgList(ProtbufClient.ClientMsg.newBuilder()
                .setMsgid("b-77").setBody(ByteString.copyFromUtf8(
                        "{\"businesstype\":\"钱包车险\",\"msg\":\"保单已生效\",\"partyid\":\"p7\"}"))).build().toByteArray();
        MQTT server = new MQTT();
        server.setHost("127.0.0.1", port);
        server.setClientId("push-server");
        BlockingConnection publisher = server.blockingConnection();
        publisher.connect();
        publisher.publish(topic, ProtbufClient.MsgsPack.newBuilder().setBody(ByteString.copyFrom(msgs)).build().toByteArray(),
                QoS.AT_LEAST_ONCE, false);
        publisher.disconnect();

        MqttRepository repository = new MqttRepository(context);
        for (int i = 0; i < 200 && repository.listAll().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保单已生效", repository.listAll().get(0).getMsg());
        service.disconnect();
    }
}
