/*
 * Pairs a topic kind with an optional app. The one-argument constructor passes null for the app,
 * which means the connection's own client type.
 */
package com.business.model;

/**
 * One topic kind to subscribe to when connecting. The client type is only set when the topics of
 * another app's common client are wanted too; null means the connection's own.
 */
public class Subscriber {
    private SubscriberType subscriberType;
    private ClientType clientType;

    public Subscriber(SubscriberType subscriberType) {
        this(subscriberType, null);
    }

    /**
     * Both fields are set only here and have no setters, so an instance never changes after
     * construction.
     */
    public Subscriber(SubscriberType subscriberType, ClientType clientType) {
        this.subscriberType = subscriberType;
        this.clientType = clientType;
    }

    public SubscriberType getSubscriberType() {
        return subscriberType;
    }

    public ClientType getClientType() {
        return clientType;
    }
}
