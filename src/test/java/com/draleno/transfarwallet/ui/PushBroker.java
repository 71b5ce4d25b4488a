/*
 * Runs an in-process MQTT broker on the configured host and a port found free at construction, and
 * hands that address to both the app's MqttManager and StubPush before the constructor returns. An
 * intercept handler appends every connecting client id and every subscribed topic filter to lists
 * that tests read. connected and drop query and cut live sessions, and stop shuts the broker down.
 * Build it before the code under test connects, because the address is handed over only in the
 * constructor.
 */
package com.draleno.transfarwallet.ui;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.business.api.MqttManager;
import com.draleno.stubserver.StubPush;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push server's MQTT broker (moquette, in process) at the mqttHost setting on a free port;
 * the app's MqttManager and the stand-in's StubPush are pointed at it. Keeps the client ids that
 * connected and the topics subscribed, in order.
 */
public final class PushBroker {

    public final String host = TFEnvironment.setting("mqttHost");
    public final int port;
    /** Client ids, one per connect. */
    public final List<String> connects = new CopyOnWriteArrayList<>();
    /**
     * Topic filters in arrival order. A CopyOnWriteArrayList is used because the intercept
     * callbacks may append from broker threads while the test thread reads.
     */
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();
    private final Server server = new Server();

    public PushBroker() throws Exception {
        // Binding port 0 asks the OS for a free port. The socket closes right after, so the broker
        // can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", host);
        config.setProperty("port", String.valueOf(port));
        // Only the plain TCP listener is opened. Anonymous clients are accepted and nothing is
        // persisted, so every broker starts with no stored sessions.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        server.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "push-test";
            }

            @Override
            public void onConnect(InterceptConnectMessage message) {
                connects.add(message.getClientID());
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        // Both clients are given the address only after startServer has returned.
        MqttManager.getInstance().setServer(host, port);
        StubPush.broker(host, port);
    }

    /** Whether the client is connected now. */
    public boolean connected(String clientId) {
        // Reads the broker's live client list, so this turns false after a disconnect or drop,
        // while connects only ever grows.
        return server.listConnectedClients().stream().anyMatch(c -> c.getClientID().equals(clientId));
    }

    /** Drops the client's connection, as a lost network does. */
    public void drop(String clientId) {
        server.disconnectClient(clientId);
    }

    public void stop() {
        server.stopServer();
    }
}
