/*
 * Copies an input stream into a cache output stream through StreamUtils.copy. The copy receives
 * the buffer pool given at construction and a buffer size that defaults to 4 KiB and can be
 * changed before a write. The result is whatever the copy reports. The output stream is closed
 * after every attempt, while the input stream is left open for its owner.
 */
package com.draleno.android.cache.disk.writer;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.utils.StreamUtils;
import com.draleno.android.utils.StreamUtils.BufferPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 使用字节流数据设置序列化
 *
 */
public class InputStreamEncoder extends Encoder<InputStream> {

    private static final String TAG = "c";

    private static final int DEFAULT_BUFFER_SIZE = 4 * 1024;

    // 用户能够自己设置合适的bufferSize
    // 默认值为 4*1024;
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    // 拷贝数据流时使用的缓冲池
    private BufferPool pool;

    /**
     * Constructor with buffer pool.
     *
     * @param pool buffer pool for stream coping.
     */
    public InputStreamEncoder(BufferPool pool) {
        super();
        this.pool = pool;
    }

    //设置缓冲区大小
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public boolean write(OutputStream os, InputStream data) {
        boolean result = false;
        try {
            // 最终把所有数据流写入到结果文件
            result = StreamUtils.copy(data, os, pool, bufferSize);
            os.flush();
        } catch (IOException e) {
            LogHandlerConfig.error(TAG, "InputStream写入缓存错误", e);
        } catch (Exception e) {
            LogHandlerConfig.error(TAG, "InputStream写入缓存错误", e);
        } finally {
            StreamUtils.closeQuietly(os);
        }
        return result;
    }

}
