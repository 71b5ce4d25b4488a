/*
 * Packs a text message for publishing. Topic and text go into a single ClientMsg with a fresh id,
 * which is the only entry of a Msgs list. The serialized list is gzipped when asked, then wrapped
 * in a MsgsPack whose compress field records the policy used. encode is the plain case with no
 * topic.
 */
package com.business.model;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import basic.ProtbufClient;

/**
 * Builds the MsgsPack bytes the client publishes: one ClientMsg holding the topic and the text,
 * packed either plain (policy 0) or gzip-compressed (policy 101, which app.compress.Compressor
 * reads back).
 */
public final class MessageCodec {
    /** Compress policy: last digit 1 = compressed, hundreds digit 1 = gzip. */
    public static final int POLICY_NONE = 0;
    public static final int POLICY_GZIP = 101;

    private MessageCodec() {
    }

    public static byte[] encode(String message) {
        return encodeMessage("", message, false);
    }

    public static byte[] encodeMessage(String topic, String message, boolean zip) {
        // The msgid is a random UUID with its dashes removed, giving 32 hex characters. A null
        // topic or message becomes an empty string, because protobuf builder setters reject null.
        ProtbufClient.ClientMsg msg = ProtbufClient.ClientMsg.newBuilder()
                .setMsgid(UUID.randomUUID().toString().replaceAll("-", ""))
                .setTopic(topic == null ? "" : topic)
                .setBody(ByteString.copyFromUtf8(message == null ? "" : message))
                .build();
        byte[] body = ProtbufClient.Msgs.newBuilder().addMsgList(msg).build().toByteArray();
        int policy = POLICY_NONE;
        if (zip) {
            // Only the serialized Msgs bytes are compressed; the MsgsPack wrapper and its policy
            // field stay readable, so a reader learns how to unpack the body.
            body = gzip(body);
            policy = POLICY_GZIP;
        }
        return ProtbufClient.MsgsPack.newBuilder()
                .setCompressMsg(policy)
                .setBody(ByteString.copyFrom(body))
                .build().toByteArray();
    }

    private static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // close() must run before toByteArray, because it finishes the deflate stream and
            // writes the gzip trailer; reading any earlier would give truncated data.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            // An in-memory stream does not fail on its own, so any IOException is rethrown
            // unchecked instead of being declared by encodeMessage.
            throw new IllegalStateException(e);
        }
    }
}
