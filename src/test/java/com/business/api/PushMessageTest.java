package com.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.mqtt.MqttMessageHandler;
import com.draleno.android.utils.StaticPrefs;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import basic.ProtbufClient;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static String pack(String msgid, String json) throws Exception {
        ProtbufClient.Msgs msgs = ProtbufClient.Msgs.newBuilder()
                .addMsgList(ProtbufClient.ClientMsg.newBuilder().setMsgid(msgid).setMtype(1)
                        .setBody(ByteString.copyFromUtf8(json)))
                .build();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(msgs.toByteArray());
        }
        // 101: compressed, with gzip
        byte[] bytes = ProtbufClient.MsgsPack.newBuilder().setCompressMsg(101)
                .setBody(ByteString.copyFrom(zipped.toByteArray())).build().toByteArray();
        return Arrays.toString(bytes);
    }

    @Test
    public void aPushedBillReachesTheMessageStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Messages are stored under the logged-in party.
        StaticPrefs.putString("partyId", "p1");
        MqttCallback callback = new MqttCallback(context, MqttMessageHandler.getInstance());

        callback.onMessageArrived("chds_app_android-b",
                pack("m-1001", "{\"businesstype\":\"水电缴费\",\"msg\":\"本月电费已出账\",\"site\":\"A区\",\"partyid\":\"p1\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(new MqttRepository(context).findByMsgId("m-1001"));
        List<MqttInfo> stored = new MqttRepository(context).listAll();
        assertEquals(1, stored.size());
        assertEquals("本月电费已出账", stored.get(0).getMsg());

        // A logistics message is dropped, not stored.
        callback.onMessageArrived("chds_app_android-b", pack("m-1002", "{\"businesstype\":\"物流\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new MqttRepository(context).findByMsgId("m-1002"));
    }
}
