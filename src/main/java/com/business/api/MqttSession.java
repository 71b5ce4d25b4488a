/*
 * Wraps a fusesource MQTT CallbackConnection with a retrying connect, a subscribe step and a
 * publish after login. connect or reconnect resets the retry count, builds a fresh MQTT client
 * from the stored settings and runs connectInternal. connectInternal drops any previous connection
 * and queues a ConnectTask on the new connection's dispatch queue. A successful connect subscribes
 * all topics at QoS 1 and then publishes the login payload. A failed connect calls retryConnect,
 * which sleeps retryDelay on a new thread before trying again, up to maxRetries. The connected and
 * connecting flags keep overlapping connect calls out.
 */
package com.business.api;

import android.os.SystemClock;
import android.text.TextUtils;

import app.util.Logger;

import com.business.model.MessageCodec;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.UUID;

import org.fusesource.hawtdispatch.DispatchQueue;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MqttSession {
    private String host;
    private String username, password;
    /**
     * Built by setTopics. When it is null, subscribeTopics reports a failure.
     */
    private Topic[] subscriptions;
    private String loginTopic, loginPayload;
    private Listener connectionListener;
    private MQTT client;
    /**
     * Replaced on every attempt, and the previous connection is silenced and closed first.
     */
    CallbackConnection connection;
    /**
     * Dispatch queue of the current connection. It stays null until the first attempt, and methods
     * that need the connection fail or return early while it is null.
     */
    private DispatchQueue queue;
    private boolean connected;
    private int port;
    private String version = "3.1.1";
    /**
     * Retry limit: retryConnect stops once retries goes past this value.
     */
    int maxRetries = 10;
    int retries;
    /**
     * Milliseconds slept before each retry.
     */
    private int retryDelay = 10 * 1000;
    private short keepAlive = 30;
    /**
     * Defaults to a random UUID with its dashes removed (32 hex characters) until setClientId
     * supplies a non-empty value.
     */
    private String clientId;
    boolean connecting = false;

    public MqttSession(Listener listener) {
        this.connectionListener = listener;
        clientId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void connectInternal(final ActionListener actionListener){
        if (connection!=null){
            // The old connection gets an empty listener first, so its disconnect and any late
            // events do not reach connectionListener.
            connection.listener(new Listener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {

                }

                @Override
                public void onFailure(Throwable value) {

                }
            });
            connection.disconnect(null);
        }
        Logger.log(retries + " ：reConnect");
        connecting = true;
        // Creates the connection from the current client, so configureOptions must have run before
        // this.
        connection = client.callbackConnection();
        if (connectionListener!=null){
            connection.listener(connectionListener);
        }
        queue = connection.getDispatchQueue();
        // The connect call runs on the connection's own dispatch queue.
        queue.execute(new ConnectTask(this, actionListener));
    }

    static class ConnectTask implements Runnable {
        final MqttSession session;
        final ActionListener actionListener;

        ConnectTask(MqttSession session, ActionListener actionListener) {
            this.session = session;
            this.actionListener = actionListener;
        }

        @Override
        public void run() {
            session.connection.connect(new ConnectCallback(ConnectTask.this));
        }

        static class ConnectCallback implements org.fusesource.mqtt.client.Callback<Void> {
            final ConnectTask task;
            ConnectCallback(ConnectTask connectTask) {
                task = connectTask;
            }

            @Override
            public void onSuccess(Void aVoid) {
                Logger.log("login success");
                // Subscription starts only after connect succeeds. The caller is told of success
                // only once the subscribe succeeds too.
                task.session.subscribeTopics(task.actionListener);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Cleared first so that the connecting guard in retryConnect lets the retry
                // through.
                task.session.connecting = false;
                if (task.actionListener != null) {
                    // The caller is told only on the attempt where retries equals maxRetries. With
                    // maxRetries 10, the first try runs at 0 and retries run at 1 through 10. When
                    // the attempt at 10 fails, onFailure is sent, then retryConnect raises the
                    // count to 11 and stops, for 11 tries in all.
                    if (task.session.retries == task.session.maxRetries){
                        task.actionListener.onFailure("connect failure " + task.session.retries);
                    }
                }
                task.session.retryConnect(task.actionListener);
            }
        }
    };

    final void subscribeTopics(final ActionListener actionListener) {
        // Without a queue or topics, the attempt ends as a failure and no retry is scheduled.
        if (queue == null || subscriptions == null) {
            connecting = false;
            if (actionListener != null) {
                actionListener.onFailure("subscribe failure");
            }
            return;
        }

        queue.execute(new Runnable() {
            @Override
            public void run() {
                connection.subscribe(subscriptions, new org.fusesource.mqtt.client.Callback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] aVoid) {
                        connecting = false;
                        connected = true;
                        // retries is reset on both subscribe outcomes, and a subscribe failure
                        // does not lead to a retry.
                        retries = 0;
                        Logger.log("subscribe success");
                        // The login publish runs on its own thread, and its result is not reported
                        // to actionListener.
                        sendLoginPayload();
                        if (actionListener != null) {
                            actionListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        connecting = false;
                        retries = 0;
                        if (actionListener != null) {
                            actionListener.onFailure("subscribe failure");
                        }
                    }
                });
            }
        });
    }

    public void retryConnect(final ActionListener actionListener) {
        if (connecting) {
            return;
        }

        // Counted before the limit check, so the count ends one past maxRetries once retries are
        // exhausted.
        retries += 1;

        if (retries > maxRetries) {
            return;
        }

        // The sleep happens off the caller's thread, which can be the dispatch queue running the
        // connect failure callback.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // A fresh client for each retry picks up any host, credentials or client id
                // changed since the last attempt.
                configureOptions();

                SystemClock.sleep(retryDelay);

                connectInternal(actionListener);
            }
        }.start();

    }

    private void configureOptions() {
        connected = false;

        client = new MQTT();
        // The library's own connect and reconnect attempts are set to 0, so repeated attempts come
        // only from retryConnect.
        client.setReconnectAttemptsMax(0L);
        client.setConnectAttemptsMax(0L);

        client.setVersion(this.version);
        client.setClientId(this.clientId);
        client.setKeepAlive(keepAlive);
        /**
         *  credentials
         */
        client.setUserName(username);
        client.setPassword(password);
        try {
            // A URISyntaxException is only logged, and the attempt goes ahead.
            client.setHost(host, port);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void unsubscribe(String subscription) {
        // Does nothing before any connection exists or for an empty topic. The unsubscribe result
        // is not reported.
        if (queue == null) {
            return;
        }

        if (TextUtils.isEmpty(subscription)) {
            return;
        }

        final UTF8Buffer[] topics = new UTF8Buffer[]{UTF8Buffer.utf8(subscription)};

        queue.execute(new Runnable() {
            @Override
            public void run() {
                connection.unsubscribe(topics, new org.fusesource.mqtt.client.Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {

                    }

                    @Override
                    public void onFailure(Throwable value) {

                    }
                });
            }
        });
    }

    public void markDisconnected() {
        // Only clears connected. connecting and the connection are left alone, so a later
        // reconnect can pass its guard once no attempt is running.
        connected = false;
    }

    public void setClientId(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            this.clientId = clientId;
        }
    }

    private void sendLoginPayload() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                // The payload is turned into its Arrays.toString byte text because sendMessage
                // parses that form back into bytes. A null or empty loginTopic makes sendMessage
                // skip the publish.
                sendMessage(loginTopic, encodeBytes(loginPayload), null);
            }
        }.start();

    }

    private String encodeBytes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return Arrays.toString(MessageCodec.encode(str));
    }

    public void connect(String host, int port, String username, String password, String loginPayload, String loginTopic, String topics, final ActionListener actionListener) {
        // Ignored while connected or mid-attempt, and the new arguments are not stored in that
        // case.
        if (connected || connecting) {
            return;
        }

        setClientId(clientId);
        setServer(host, port);
        setCredentials(username, password);
        setTopics(topics);
        setTopicAndPayload(loginTopic, loginPayload);

        // A user-started connect gets a fresh retry budget.
        this.retries = 0;

        configureOptions();

        connectInternal(actionListener);
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        // An empty or null password is stored as the string "0".
        this.password = TextUtils.isEmpty(password) ? "0" : password;
    }

    public void reconnect(final ActionListener actionListener) {
        if (connected || connecting) {
            return;
        }

        // Requires a user name stored by an earlier connect or setCredentials call.
        if (TextUtils.isEmpty(this.username)) {
            return;
        }

        this.retries = 0;

        configureOptions();

        connectInternal(actionListener);
    }

    public void disconnect(final ActionListener actionListener) {
        // connected is cleared at once, while connecting is left as it is.
        connected = false;

        final org.fusesource.mqtt.client.Callback<Void> callback = new org.fusesource.mqtt.client.Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                if (actionListener != null) {
                    actionListener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Throwable value) {
                if (actionListener != null) {
                    actionListener.onFailure("disconnect failure");
                }
            }
        };

        if (queue == null) {
            // No connection was ever started, so success is reported directly.
            callback.onSuccess(null);
            return;
        }

        queue.execute(new Runnable() {
            @Override
            public void run() {
                connection.disconnect(callback);
            }
        });
    }

    public void setTopics(String topics) {
        // Cleared first, so a null or empty list leaves no subscriptions and the next connect's
        // subscribe step fails.
        subscriptions = null;
        if (TextUtils.isEmpty(topics)) {
            return;
        }

        // For example, "a-m,a-x" gives two Topic entries, both QoS 1 (at least once). Entries are
        // not trimmed.
        String[] topicsStr = topics.split(",");
        subscriptions = new Topic[topicsStr.length];

        for (int i = 0; i < subscriptions.length; i++) {
            Logger.log(topicsStr[i]);
            subscriptions[i] = new Topic(topicsStr[i], QoS.AT_LEAST_ONCE);
        }

    }

    public void setTopicAndPayload(String topic, String payload) {
        loginTopic = topic;
        loginPayload = payload;
    }

    public void sendMessage(final String topic, String message, final ActionListener actionListener) {
        // Fails at once when no connection has been started, the topic is empty or the message is
        // null.
        if (queue == null || TextUtils.isEmpty(topic) || message == null) {
            if (actionListener != null) {
                actionListener.onFailure("offline or null data");
            }
            return;
        }

        /* message holds the bytes in Arrays.toString form, e.g. "[1, 2, 3]" */
        String[] strings = message.substring(1, message.length()-1).split(", ");
        // Parsing happens on the caller's thread, so only the publish itself runs on the dispatch
        // queue.
        final byte[] buffer = new byte[strings.length];

        for (int i = 0; i < strings.length; i++) {
            buffer[i] = Byte.valueOf(strings[i]);
        }

        queue.execute(new Runnable() {
            @Override
            public void run() {
                // Published at QoS 1 with the retain flag off.
                connection.publish(topic, buffer, QoS.AT_LEAST_ONCE, false, new org.fusesource.mqtt.client.Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        Logger.log("sendMessage  success");
                        if (actionListener != null) {
                            actionListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.log("sendMessage failure");
                        if (actionListener != null) {
                            actionListener.onFailure(t.getMessage());
                        }
                    }
                });
            }
        });

    }

    public void setQos(int qos) {

    }

    /**
     * Result callback for connect, disconnect and send. In this class, errValue is always passed
     * as a String.
     */
    public interface ActionListener {
        void onSuccess(Object data);
        void onFailure(Object errValue);
    }

}
