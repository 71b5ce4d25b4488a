package com.draleno.android.core.cache;

/**
 * 缓存接口: 以String为key存取任意类型的数据
 */
public interface Cache {

    /**
     * 存入数据
     * @return 是否存入成功
     */
    <V> boolean put(String key, V value);

    /**
     * 存入数据, ttl为有效时长(毫秒)
     */
    <V> boolean put(String key, V value, long ttl);

    /**
     * 取出数据, 不存在时返回null
     */
    <V> V get(String key);

    /**
     * 移除数据
     * @return key是否存在
     */
    boolean remove(String key);

    /**
     * 设置缓存容量
     */
    void setMaxSize(int maxSize);

    /**
     * 清空缓存
     */
    void clear();

    /**
     * 关闭缓存, 释放其中的数据
     */
    void close();
}
