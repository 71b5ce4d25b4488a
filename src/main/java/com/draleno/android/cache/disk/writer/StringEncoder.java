/*
 * Encodes a string to the given stream as text in a configurable charset, which is UTF-8 unless
 * setCharset changes it. It then flushes and closes the writer, which also closes the stream.
 */
package com.draleno.android.cache.disk.writer;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.utils.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 使用字符串数据设置序列化
 *
 */
public class StringEncoder extends Encoder<String> {

    private static final String TAG = "e";

    private final String defaultCharset = "UTF-8";

    /**
     * 指定文件的字符集编码
     */
    private String charset = defaultCharset;

    @Override
    public boolean write(OutputStream os, String data) {
        boolean result = false;
        OutputStreamWriter writer = null;
        try {
            // An unknown charset name makes this constructor throw UnsupportedEncodingException,
            // so the call logs it and returns false before anything is written.
            writer = new OutputStreamWriter(os, charset);
            writer.write(data);
            writer.flush();
            result = true;
        } catch (IOException e) {
            LogHandlerConfig.error(TAG, "String写入缓存错误", e);
        } catch (Exception e) {
            LogHandlerConfig.error(TAG, "String写入缓存错误", e);
        } finally {
            StreamUtils.closeQuietly(writer);
        }
        return result;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

}
