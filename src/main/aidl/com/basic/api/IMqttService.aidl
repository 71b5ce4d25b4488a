package com.basic.api;

import com.basic.api.IActionListener;
import com.basic.api.IMqttCallback;

// The MQTT connection kept by MqttService: configured first, then connected.
interface IMqttService {
    void setServer(String host, int port);
    void setKeepAlive(int keepAlive);
    void setCredentials(String userName, String password);
    void setMacAddress(String macAddress);
    void setClient(String clientPrefix, String clientId);
    void setTopics(in String[] topicList, String topics);
    void subscribe(String topic);
    void connect(IActionListener listener);
    void disconnect();
    void sendMessage(String topic, String message, IActionListener listener);
    void setCallback(IMqttCallback callback);
}
