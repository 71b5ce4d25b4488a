package com.business.api;

import android.content.Context;

import com.business.model.ClientType;
import com.business.model.MessageStore;
import com.business.model.SubscriberType;
import com.business.model.Subscriber;

/**
 * Client-side entry point to the MQTT service. init must run first, because the connect calls wait
 * for the service binding.
 */
public interface MqttApi {
    /**
     * Connect to remote mqtt server
     * @param userName The account's user name.
     * @param type Client type.
     */
    void connect(String userName, String password, ClientType type);
    /**
     * Same as connect, but the callback is notified of the outcome; the user name is also used as
     * the client id.
     */
    void connectWithCallback(String userName, String password, ClientType type, org.fusesource.mqtt.client.Callback callback);

    /**
     * Uses an explicit client id. An empty id falls back to the user name when the service is
     * configured.
     */
    void connectWithId(String userName, String password, String clientId, ClientType type);
    void connectWithIdAndCallback(String userName, String password, String clientId, ClientType type, org.fusesource.mqtt.client.Callback callback);

    /**
     * Disconnect from remote mqtt server.
     */
    void disconnect();
    void disconnectWithCallback(org.fusesource.mqtt.client.Callback<Void> callback);

    /**
     * Send data to remote server.
     * @param topic the topic tag.
     * @param message the string message.
     * @param callback check the send state.
     */
    void sendData(String topic, String message, org.fusesource.mqtt.client.Callback callback);

    /**
     * The message is encoded with the zip flag and published to the personal subscriber's
     * common-client topic; the topic argument goes into the encoded payload.
     */
    void sendDataWithFlag(String topic, String message, boolean zip, org.fusesource.mqtt.client.Callback callback);
    /**
     * If debug enable, Then mqtt operations will be logged.
     * @param enable if debug.
     */
    void setDebug(boolean enable);

    /**
     * Config the remote mqtt server
     * @param server remote mqtt server.
     * @param port remote mqtt server port.
     */
    void setServer(String server, int port);

    /**
     * Config the remote mqtt server over tls.
     * @param server remote mqtt server.
     * @param port remote mqtt server port.
     */
    void setSecureServer(String server, int port);
    /**
     * Set the store that receives incoming messages before they are dispatched.
     * @param messageStore your store.
     */
    void setMessageStore(MessageStore messageStore);
    /**
     * Init every thing, binds the mqtt service.
     * Call it before everything.
     */
    void init(Context context);

    /**
     * Set the subscribers whose topics are subscribed when connecting.
     *
     * @param subscribers you want to receive the data from.
     */
    void setSubscribers(Subscriber... subscribers);
    /**
     * Does nothing, use setSubscribers.
     */
    @Deprecated
    void setSubscribersLegacy(Subscriber... legacy);

    /**
     * Add the new tag subscriber to your topic.
     * @param type The tag to subscribe.
     */
    void subscribe(SubscriberType type);

    /**
     * The stored keep-alive is twice this value, so an argument of 30 gives 60.
     */
    void setKeepAliveInterval(int keepAlive);

    /**
     * Accepted for interface compatibility; the value is not kept.
     */
    void setTimeout(int timeout);

    /**
     * Repeats the last connect with its stored credentials, client id and callback. Ignored while
     * a connect is running or no user name is set.
     */
    void reconnect();


}
