/*
 * Writes a byte array to the given stream in one call and flushes it. It returns true only when
 * both steps succeed, and it closes the stream afterwards in every case.
 */
package com.draleno.android.cache.disk.writer;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.utils.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 使用字节数组设置序列化
 *
 */
public class ByteArrayEncoder extends Encoder<byte[]> {

    private static final String TAG = "b";

    @Override
    public boolean write(OutputStream os, byte[] data) {
        boolean result = false;
        try {
            // An empty array writes nothing and still yields true. A null array throws
            // NullPointerException, which the second catch turns into false.
            os.write(data);
            os.flush();
            result = true;
        } catch (IOException e) {
            LogHandlerConfig.error(TAG, "byte数组写入文件错误", e);
        } catch (Exception e) {
            LogHandlerConfig.error(TAG, "byte数组写入文件错误", e);
        }
        //关闭输出流
        StreamUtils.closeQuietly(os);
        return result;
    }

}
