package com.draleno.stubserver;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.business.model.ClientType;
import com.business.model.SubscriberType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import basic.ProtbufClient;

/**
 * Stands in for the wallet app's push server: publishes push messages through the MQTT broker at
 * the mqttHost setting (port 8993, or the broker a test names with {@link #broker}), packed the
 * way the app's MqttCallback reads them: a MsgsPack with compress policy 101 (gzip) around a Msgs
 * batch of one ClientMsg. Messages for an account go to the app's single topic (MqttBrocast's
 * tf_push_single_action) with its JSON body and are kept in the account's messages, notices for
 * every user to the broadcast topic; a kick-out goes to the control topic (-m) as mtype 6002.
 * A merchant scanning a pay code and the payment's result reach the payer this way too.
 */
public final class StubPush {

    /** ClientMsg.mtype of a kick-out (logged in on another device). */
    public static final int MTYPE_KICK_OUT = 6002;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static String host = TFEnvironment.setting("mqttHost");
    private static int port = 8993;
    /** What was published, by msgid: topic and payload. */
    private static final Map<String, Object[]> sent = new HashMap<>();

    private StubPush() {
    }

    /** Publishes through the broker at host:port from now on. */
    public static synchronized void broker(String host, int port) {
        StubPush.host = host;
        StubPush.port = port;
    }

    /** Publishes the message (its JSON fields) for the account's app and returns its msgid. */
    public static String toAccount(StubState.Account account, Map<String, Object> message) {
        String msgid = "M" + StubServer.state().serial();
        synchronized (account) {
            account.messages.add(0, message);
        }
        publish(ClientType.CHDS_APP.getCommonClient() + SubscriberType.SINGLE.getValue(), 1, msgid, GSON.toJson(message));
        return msgid;
    }

    /** Publishes a notice for every user (the broadcast topic) and returns its msgid. */
    public static String toAll(Map<String, Object> message) {
        String msgid = "B" + StubServer.state().serial();
        publish(ClientType.CHDS_APP.getCommonClient() + SubscriberType.BROADCAST.getValue(), 1, msgid, GSON.toJson(message));
        return msgid;
    }

    /** Publishes the message again, as a redelivery does. */
    public static synchronized void resend(String msgid) {
        publish((String) sent.get(msgid)[0], (byte[]) sent.get(msgid)[1]);
    }

    /**
     * A merchant scanned the pay code (multiple_encrypt's "28" + party id + serial + pay way) for
     * the amount: the stand-in opens the order (StubState.consumeOrders, with the code's pay way)
     * and asks the payer's app to confirm it, authtype 01 with the pay password, 02 with an SMS
     * code. Returns the order's business number.
     */
    public static String payCodeScanned(String payCode, String amount, String authtype) {
        StubState state = StubServer.state();
        StubState.Account account = state.account(payCode.substring(2, payCode.length() - 8));
        String businessnumber = "C" + state.serial();
        state.consumeOrders.put(businessnumber, new String[]{account.partyid, amount, payCode.substring(payCode.length() - 2)});
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("authtype", authtype);
        message.put("businessnumber", businessnumber);
        message.put("transactionamount", amount);
        message.put("mobilenumber", account.mobile);
        message.put("partyid", account.partyid);
        toAccount(account, message);
        return businessnumber;
    }

    /** The result of a pay-code payment (status 成功 or 失败) for the payer's app. */
    static void consumed(StubState.Account account, String businessnumber, BigDecimal amount, String status) {
        String paid = WalletHandlers.money(amount);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("transactiontype", "消费");
        message.put("businesstype", "付款码");
        message.put("businessnumber", businessnumber);
        message.put("transactionamount", paid);
        message.put("billamount", paid);
        message.put("discountamount", "0.00");
        message.put("transactiondate", StubState.now());
        message.put("status", status);
        message.put("cashflow", "out");
        message.put("partyid", account.partyid);
        message.put("notifyTitle", "付款" + status);
        message.put("notifyContent", "付款码付款" + paid + "元" + status);
        toAccount(account, message);
    }

    /** Tells the account's app that it was logged in on another device. */
    public static void kickOut(StubState.Account account) {
        publish(ClientType.CHDS_APP.getAndroidClient() + "-m", MTYPE_KICK_OUT, "K" + StubServer.state().serial(),
                "{\"partyid\":\"" + account.partyid + "\"}");
    }

    private static synchronized void publish(String topic, int mtype, String msgid, String json) {
        byte[] msgs = ProtbufClient.Msgs.newBuilder().addMsgList(ProtbufClient.ClientMsg.newBuilder()
                .setMsgid(msgid).setMtype(mtype).setTopic(topic).setBody(ByteString.copyFromUtf8(json))).build().toByteArray();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(msgs);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        byte[] payload = ProtbufClient.MsgsPack.newBuilder().setCompressMsg(101)
                .setBody(ByteString.copyFrom(zipped.toByteArray())).build().toByteArray();
        sent.put(msgid, new Object[]{topic, payload});
        publish(topic, payload);
    }

    /** Publishes once; with the broker down the message is lost, as a push is. */
    private static synchronized void publish(String topic, byte[] payload) {
        try {
            MQTT mqtt = new MQTT();
            mqtt.setHost(host, port);
            mqtt.setClientId("stub-push-server");
            mqtt.setConnectAttemptsMax(0);
            mqtt.setReconnectAttemptsMax(0);
            BlockingConnection connection = mqtt.blockingConnection();
            connection.connect();
            connection.publish(topic, payload, QoS.AT_LEAST_ONCE, false);
            connection.disconnect();
        } catch (Exception ex) {
            System.out.println("[stub push] not published to " + host + ":" + port + " " + topic + ": " + ex);
        }
    }
}
