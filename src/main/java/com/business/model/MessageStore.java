/*
 * Lets a store see each incoming batch first and stop its routing by returning false.
 */
package com.business.model;

import basic.ProtbufClient;

/**
 * Receives each incoming batch before it is routed; false stops the routing of that batch.
 */
public interface MessageStore {
    boolean postMessage(ProtbufClient.Msgs msgs);
}
