/*
 * Wraps one Encoder so that the encoding a cache uses for disk writes can be swapped at runtime
 * through setEncoder, without replacing the holder.
 */
package com.draleno.android.cache.holder;

import com.draleno.android.cache.disk.writer.Encoder;

/**
 * 将缓存的数据通过不同的编码方式写入磁盘中
 *
 */
public class EncoderHolder<V> {

    private Encoder<V> encoder;

    public EncoderHolder(Encoder<V> encoder) {
        this.encoder = encoder;
    }

    public Encoder<V> getEncoder() {
        return encoder;
    }

    public void setEncoder(Encoder<V> encoder) {
        this.encoder = encoder;
    }

}
