/*
 * Serializes an Android Bitmap into a caller-supplied output stream by compressing it through a
 * buffered wrapper. The format, quality and buffer size are configurable and default to PNG, 100
 * and 32 KiB. The setters only change fields that write reads, so they take effect on the next
 * write call. When the encoder is built with recycle set, write recycles the bitmap after every
 * attempt, whether it succeeded or not.
 */
package com.draleno.android.cache.disk.writer;

import android.graphics.Bitmap;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.utils.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * 使用图片数据设置序列化
 */
public class BitmapEncoder extends Encoder<Bitmap> {

    private static final String TAG = "a";

    // 默认图片压缩格式
    private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    // 默认压缩质量
    private static final int DEFAULT_QUALITY = 100;
    // 默认缓存区大小
    private static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

    /**
     * Bitmap压缩格式
     */
    private Bitmap.CompressFormat format = DEFAULT_FORMAT;
    // 缓存区
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    /**
     * 压缩质量
     */
    private int quality = DEFAULT_QUALITY;

    /**
     * 是否回收图片资源
     */
    private boolean recycle = false;

    /**
     * When recycle is true, any bitmap passed to write cannot be used afterwards, because the
     * finally block recycles it.
     */
    public BitmapEncoder(boolean recycle) {
        this.recycle = recycle;
    }

    //设置压缩质量
    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public boolean write(OutputStream os, Bitmap data) {
        boolean result = false;

        // The buffer size is read on each call, so setBufferSize applies from the next write.
        BufferedOutputStream bos = new BufferedOutputStream(os, bufferSize);
        try {
            //对图片进行压缩
            boolean compressed = data.compress(format, quality, bos);
            // Flushing before the result is taken pushes the buffered bytes out. If that flush
            // fails, the exception is caught and the method returns false.
            bos.flush();
            result = compressed;
        } catch (Exception e) {
            LogHandlerConfig.error(TAG, "Bitmap写入缓存错误", e);
        } finally {
            StreamUtils.closeQuietly(bos);
            if (recycle) {
                //回收图片资源，释放内存
                data.recycle();
            }
        }
        return result;
    }

    // 设置压缩格式
    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    // 设置缓冲区大小
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

}
