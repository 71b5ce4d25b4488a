/*
 * Writes one Serializable value onto the given stream through Java object serialization. It
 * flushes the wrapping ObjectOutputStream and then closes it, whether or not the write succeeded.
 */
package com.draleno.android.cache.disk.writer;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.utils.StreamUtils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 使用序列化数据设置序列化
 *
 */
public class SerializableEncoder<V extends Serializable> extends Encoder<V> {

    private static final String TAG = "d";

    @Override
    public boolean write(OutputStream os, V data) {
        boolean result = false;
        ObjectOutputStream ous = null;
        try {
            ous = new ObjectOutputStream(os);
            // If the value's object graph holds a field that cannot be serialized, writeObject
            // throws NotSerializableException, which is an IOException, so the method logs it and
            // returns false.
            ous.writeObject(data);
            ous.flush();
            result = true;
        } catch (IOException e) {
            LogHandlerConfig.error(TAG, "Serialzable写入缓存错误", e);
        } catch (Exception e) {
            LogHandlerConfig.error(TAG, "Serialzable写入缓存错误", e);
        } finally {
            StreamUtils.closeQuietly(ous);
        }
        return result;
    }

}
