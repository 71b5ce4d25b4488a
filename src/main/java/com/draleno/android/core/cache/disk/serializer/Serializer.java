package com.draleno.android.core.cache.disk.serializer;

/**
 * 磁盘缓存数据的序列化方式, 由SerializerHolder持有以便切换
 *
 * @param <T> Type of cached data.
 */
public interface Serializer<T> {
}
