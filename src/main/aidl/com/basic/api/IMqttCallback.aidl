package com.basic.api;

// Connection events and incoming messages; the message bytes travel in Arrays.toString text form.
interface IMqttCallback {
    void onConnected();
    void onDisconnected();
    void onFailure(String errMsg);
    void onMessageArrived(String topic, String message);
}
