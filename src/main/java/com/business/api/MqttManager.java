/*
 * Process-wide singleton that drives a separately bound MQTT service over IPC. init binds the
 * service and installs an MqttCallback. Every connect variant funnels into
 * connectWithIdAndCallback, which stores the credentials for reconnect. It then starts a
 * background thread that waits up to connectTimeout for the binding, pushes server, keep-alive,
 * credentials, client id and a comma-separated topic list to the service, and asks it to connect.
 * The connected and connecting flags, written from the service's callbacks, gate reconnect and
 * subscribe. init must run before connect, because the connect thread waits on the lock that
 * onServiceConnected notifies.
 */
package com.business.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.util.Logger;
import app.util.MacAddress;

import com.basic.api.IActionListener;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.basic.api.IMqttService;
import com.basic.api.MqttService;
import com.business.model.ClientType;
import com.business.model.MessageCodec;
import com.business.model.MessageStore;
import com.business.model.Subscriber;
import com.business.model.SubscriberType;

import java.util.Arrays;

public class MqttManager implements MqttApi {
    private ServiceConnection connection;
    private IMqttService service;
    private MessageStore messageStore;
    private Subscriber[] subscribers;
    private MqttCallback mqttCallback;

    private String userName, password;
    private String clientId;
    private org.fusesource.mqtt.client.Callback connectCallback;

    /**
     * True while a connect attempt is in flight. reconnect returns early while it is set.
     */
    private boolean connecting;

    /**
     * Default host comes from the environment setting, and setServer or setSecureServer overwrite
     * it.
     */
    private String host = TFEnvironment.setting("mqttHost");
    private int port = 8993;
    /**
     * Has three states. null means unknown, or reset by a connect attempt or disconnect. true is
     * set after the service reports success, and false after a reported failure. Only true
     * short-circuits a new connect.
     */
    private Boolean connected = null;
    /**
     * personalType starts equal to clientType. During connect it becomes the client type of the
     * last PERSONAL subscriber, and sendDataWithFlag publishes to its common client.
     */
    private ClientType clientType = ClientType.LJ, personalType = ClientType.LJ;
    /**
     * Milliseconds the connect thread waits for the service binding. setTimeout leaves it
     * unchanged.
     */
    private int connectTimeout = 10*1000;
    /**
     * Passed to the service cast to short. setKeepAliveInterval stores twice its argument here.
     */
    private int keepAlive = 60;

    private Context context;
    private boolean serviceBound = false;
    /**
     * Zero-length array used only as a monitor: onServiceConnected notifies on it and the connect
     * thread waits on it.
     */
    private byte[] lock = new byte[0];


    private MqttManager(){}

    public static MqttManager getInstance(){
        // Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
        // does once and thread-safely.
        return InstanceHolder.instance;
    }

    @Override
    public void setSecureServer(String server, int port) {
        // The prefix marks the host for TLS. A later setServer replaces the whole host, prefix
        // included.
        host = "tls://" + server;
        this.port = port;
    }

    @Override
    public synchronized void reconnect() {
        // Skipped while an attempt is running or before any connect has stored a user name.
        // Otherwise it reuses the last stored id, type and callback.
        if (connecting) {
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        connectWithIdAndCallback(userName, password, clientId, clientType, connectCallback);
    }

    @Override
    public void connectWithId(String userName, String password, String clientId, ClientType clientType) {
        connectWithIdAndCallback(userName, password, clientId, clientType, null);
    }

    @Override
    public void connect(String userName, String password, ClientType clientType) {
        connectWithCallback(userName, password, clientType, null);
    }

    @Override
    public void connectWithCallback(String userName, String password, ClientType clientType, org.fusesource.mqtt.client.Callback callback) {
        // Without an explicit id, the user name serves as the client id.
        connectWithIdAndCallback(userName, password, userName, clientType, callback);
    }

    @Override
    public synchronized void connectWithIdAndCallback(final String userName, final String password, final String clientId, final ClientType clientType, final org.fusesource.mqtt.client.Callback callback) {
        // Values are stored before the connected check, so reconnect and later calls see the
        // newest ones even when no new connection is made.
        this.clientType = clientType;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
        this.connectCallback = callback;

        // Already connected: success is reported at once, and the new credentials are not sent to
        // the service.
        if (connected != null && connected) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        Logger.log("connect: " + host + "\n" + this.userName);

        new Thread(){
            @Override
            public void run() {
                connecting = true;
                // Resetting to null blocks subscribe until the service reports success for this
                // attempt.
                connected = null;

                synchronized (lock) {
                    // Waits only if binding has not finished yet. Checking the flag under the lock
                    // keeps a notify sent before the wait from being missed. A timeout or
                    // interrupt falls through to the null check below.
                    if (!serviceBound) {
                        try {
                            lock.wait(connectTimeout);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Still unbound after the wait: the attempt ends with connecting cleared, and the
                // callback is not called.
                if (service == null) {
                    connecting = false;
                    Logger.log("init failed");
                    return;
                }

                try {
                    service.setServer(host, port);
                    service.setKeepAlive((short) keepAlive);

                    service.setCredentials(userName, password);
                    service.setMacAddress(MacAddress.getMacAddress());

                    // An empty clientId falls back to the stored user name.
                    String id = TextUtils.isEmpty(clientId) ? MqttManager.this.userName : clientId;

                    service.setClient(clientType.getAndroidClient(), id);

                    StringBuilder builder = new StringBuilder();
                    // The list always starts with the Android client name plus "-m", the suffix
                    // MqttCallback watches for kick-outs.
                    builder.append(clientType.getAndroidClient() + "-m");

                    if (subscribers != null) {
                        for (Subscriber subscriber: subscribers) {
                            SubscriberType subscriberType = subscriber.getSubscriberType();
                            ClientType clientType1 = subscriber.getClientType();

                            if (subscriberType == SubscriberType.PERSONAL) {
                                personalType = clientType1;
                            }

                            String param = subscriberType.getValue();

                            // Each subscriber adds its suffix to the Android and common client
                            // names, plus its own type's common client when that differs from the
                            // connecting type. With two subscribers of the connecting type, the
                            // list holds five topics: the -m topic and two for each subscriber.
                            builder.append(",");
                            builder.append(clientType.getAndroidClient() + param);
                            builder.append(",");
                            builder.append(clientType.getCommonClient() + param);
                            if (clientType1 !=null) {
                                if (!clientType1.equals(clientType)) {
                                    builder.append(",");
                                    builder.append(clientType1.getCommonClient() + param);
                                }
                            }
                        }
                    }

                    String topics = builder.toString();

                    // The whole comma-joined list goes to the service in one call.
                    service.setTopics(null, topics);
                    service.connect(new IActionListener.Stub() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.log("login success!");
                            // Called back through the service binder. It clears connecting and
                            // records the outcome before notifying the caller.
                            connecting = false;
                            connected = true;
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            Logger.log(s);
                            connecting = false;
                            connected = false;
                            if (callback != null) {
                                callback.onFailure(new Throwable(s));
                            }

                        }
                    });

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void disconnect() {
        disconnectWithCallback(null);
    }

    @Override
    public void disconnectWithCallback(org.fusesource.mqtt.client.Callback<Void> callback) {
        // State is reset at once, while the service disconnect runs on a thread after a one-second
        // sleep.
        connected = null;
        connecting = false;

        if (service != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    SystemClock.sleep(1000);
                    try {
                        service.disconnect();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (callback != null) {
            // With no bound service there is nothing to close, so success is reported directly.
            callback.onSuccess(null);

        }
    }

    @Override
    public void setSubscribers(Subscriber... subscribers) {
        // Null or empty input keeps the previous subscribers. The array is read at the next
        // connect and is not pushed to a live connection.
        if (subscribers == null || subscribers.length == 0) {
            return;
        }

        this.subscribers = subscribers;

    }

    @Override
    public void subscribe(SubscriberType type) {
        // Acts only when connected is true. It adds the Android and common topics for the type,
        // but not the -m topic or the cross-type topic that connect builds.
        if (connected != null && connected && type != null) {

            String param = type.getValue();
            try {
                service.subscribe(clientType.getAndroidClient() + param);
                service.subscribe(clientType.getCommonClient() + param);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Deprecated
    public void setSubscribersLegacy(Subscriber... subscribers) {

    }

    @Override
    public void setMessageStore(MessageStore messageStore) {
        this.messageStore = messageStore;

        // Forwarded so that a store set after init reaches the callback already handed to the
        // service.
        if (mqttCallback != null) {
            mqttCallback.setMessageStore(messageStore);
        }
    }

    @Override
    public void init(final Context context) {
        this.context = context;
        // The callback is built with the store set at this moment, and setMessageStore updates it
        // later.
        mqttCallback = new MqttCallback(context, messageStore);

        Logger.log("a: "+context.getApplicationInfo().processName + "-- " + android.os.Process.myPid());
        connection = new ServiceConnection(){
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Logger.log("onServiceConnected");
                service = IMqttService.Stub.asInterface(iBinder);
                try {
                    // The callback is installed before the waiting connect thread is released, so
                    // messages after connect reach it.
                    service.setCallback(mqttCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                synchronized (lock){
                    // The flag is set under the lock so a connect thread checking it cannot miss
                    // this notify. notify wakes one waiting thread.
                    serviceBound = true;
                    lock.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Only logs: service and serviceBound keep their values after the binding is lost.
                Logger.log("onServiceDisconnected");
            }
        };
        Intent intent = new Intent(context, MqttService.class);

        try {
            // BIND_AUTO_CREATE starts the service if it is not running. If a SecurityException is
            // thrown, service stays null and connect attempts end after the timeout.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setServer(String server, int port) {
        this.host = server;
        this.port = port;
    }

    @Override
    public void setKeepAliveInterval(int keepAliveInterval) {
        // Stores twice the argument, so 30 becomes 60.
        keepAlive = keepAliveInterval*2;
    }

    @Override
    public void setTimeout(int timeout) {
    }

    @Override
    public void sendDataWithFlag(String topic, String message, boolean zip, final org.fusesource.mqtt.client.Callback callback) {
        // The encoded bytes are sent as their Arrays.toString text, the same form MqttCallback and
        // MqttSession.sendMessage parse back into bytes.
        byte[] data = MessageCodec.encodeMessage(topic, message, zip);
        try {
            // Sent to the personal type's common client rather than to the topic argument, which
            // only feeds the encoder.
            service.sendMessage(personalType.getCommonClient(), Arrays.toString(data), new IActionListener.Stub() {

                @Override
                public void onSuccess(String s) throws RemoteException {
                    // callback is used without a null check, so callers must pass one.
                    callback.onSuccess(s);
                }

                @Override
                public void onFailure(String s) throws RemoteException {
                    Logger.log(s);
                    callback.onFailure(new Throwable(s));
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendData(String topic, String message, org.fusesource.mqtt.client.Callback callback) {
        sendDataWithFlag(topic, message, false, callback);
    }

    @Override
    public void setDebug(boolean debug) {
        // A global switch shared by every Logger user in the process.
        Logger.enabled = debug;
    }

    private void setCredentials(String name, String password){
    }

    static class InstanceHolder{
        static MqttManager instance = new MqttManager();
    }
}
