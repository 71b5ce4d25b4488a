/*
 * Receives callbacks from the bound MQTT service through its IPC stub and turns each arrived
 * message into a protobuf message list for the app. A message arrives as the text of a byte array.
 * It is parsed back into bytes, unwrapped from a MsgsPack, decompressed by the pack's policy and
 * parsed as Msgs. Topics ending in -m are only scanned for a kick-out, which notifies the router
 * and asks the service to act on it. Other topics pass a duplicate check and the optional
 * MessageStore before being routed by suffix, and connection state changes are forwarded to
 * MessageRouter.
 */
package com.business.api;

import android.content.Context;
import android.content.Intent;

import app.compress.Compressor;
import app.util.Logger;
import app.util.RecentMessages;

import basic.ProtbufClient;

import com.basic.api.IMqttCallback;
import com.basic.api.MqttService;
import com.business.model.MessageRouter;
import com.business.model.MessageStore;

import java.io.IOException;

public class MqttCallback extends IMqttCallback.Stub {
    private Context context;
    /**
     * Optional: when null, messages skip the store and go straight to routing. setMessageStore can
     * replace it at runtime, and the new store applies to messages that arrive after the call.
     */
    private MessageStore messageStore;

    public MqttCallback(Context context, MessageStore messageStore) {
        this.context = context;
        this.messageStore = messageStore;
    }

    public void setMessageStore(MessageStore messageStore) {
        this.messageStore = messageStore;
    }


    /**
     * Parses the message data and dispatches it by the topic's suffix.
     */
    @Override
    public void onMessageArrived(String topic, String message) {
        try {
            // The payload is the text that Arrays.toString produces, such as "[12, -3, 7]".
            // Dropping the brackets and splitting on ", " gives "12", "-3" and "7", and each is
            // parsed as a signed byte.
            String[] strings = message.substring(1, message.length() - 1).split(", ");
            byte[] bytesParsed = new byte[strings.length];

            for (int i = 0; i < strings.length; i++) {
                bytesParsed[i] = Byte.valueOf(strings[i]);
            }

            Logger.log("Data Coming " + bytesParsed.length);

            ProtbufClient.MsgsPack pack = ProtbufClient.MsgsPack.parseFrom(bytesParsed);
            // The pack's compress flag picks how Compressor decodes the body, and the decoded
            // bytes are the serialized Msgs list.
            ProtbufClient.Msgs msgs = ProtbufClient.Msgs.parseFrom(Compressor.decompressWithPolicy(pack.getCompressMsg(), pack.getBody().toByteArray()));

            String topicStr = topic.toString();
            if (topicStr.endsWith("-m")){
                for (ProtbufClient.ClientMsg msg: msgs.getMsgListList()){
                    // 6002: kick-out message
                    if (6002==msg.getMtype()) {
                        MessageRouter.notifyKickedOut(context);
                        Intent intentService = new Intent(context, MqttService.class);
                        intentService.setAction("com.basic.api.MqttService.action_kick_out");
                        context.startService(intentService);
                        // Only the first matching message triggers the kick-out, and the rest of
                        // the list is not looked at.
                        break;
                    }
                }
            } else {
                /**
                 * 1.check if the message is repeated.
                 */
                if (msgs.getMsgListCount() == 1) {
                    // The duplicate check applies only to batches holding exactly one message.
                    // Batches of two or more are never checked or recorded.
                    String msgId = msgs.getMsgList(0).getMsgid();
                    if (RecentMessages.contains(msgId)) {
                        Logger.log("repeat msg: " +msgId);
                        return;
                    } else {
                        // The id is recorded before the store and the routing run. A message whose
                        // store step fails is therefore still treated as seen if it arrives again.
                        RecentMessages.add(msgId);
                    }
                }

                /**---
                 * Check outside data saver..
                 */
                if (messageStore != null) {
                    boolean stored = messageStore.postMessage(msgs);
                    if (!stored) {
                        Logger.log("Data Store failure");
                        // A refused store stops dispatch entirely, so the store acts as a gate in
                        // front of routing.
                        return;
                    }
                }
                Logger.log(topic+": "+msgs.getMsgListCount());
                // Topics with none of the -b, -p or -s suffixes are stored and logged but not
                // routed.
                if (topicStr.endsWith("-b")) {
                    MessageRouter.handleMessages(context, msgs);
                } else if (topicStr.endsWith("-p")){
                    MessageRouter.handlePush(context, msgs);
                } else if (topicStr.endsWith("-s")){
                    MessageRouter.handleSystemMessages(context, msgs);
                }
            }
        } catch (IOException e) {
            // Parse and decompression errors that surface as IOException drop the message after
            // logging.
            Logger.log("Data parser Exception");
            e.printStackTrace();
        }

    }

    @Override
    public void onDisconnected() {
        Logger.log("onDisconnected");
        MessageRouter.notifyDisconnected(context);
    }

    @Override
    public void onConnected() {
        Logger.log("onConnected");
        MessageRouter.notifyConnected(context);
    }

    @Override
    public void onFailure(String errMsg) {
        Logger.log("onFailure: " + errMsg);
    }
}
