/*
 * Each constant holds the short suffix that getValue returns, for example "-p" for PERSONAL. Topic
 * routing depends on that suffix text, not on the constant's name.
 */
package com.business.model;

/**
 * The kind of messages subscribed to. The value is the topic suffix that MqttCallback routes on:
 * -b broadcast messages, -s system (single) messages, -p personal pushes.
 */
public enum SubscriberType {
    BROADCAST("-b"),
    SINGLE("-s"),
    PERSONAL("-p");

    private final String value;

    SubscriberType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
