package com.draleno.android.cache.memory;

/**
 * Eviction监听
 *
 * @param <V>
 */
public class EvictionListener<V> {

    /**
     * 当某个cache的元素被移除时，触发此方法
     *
     * @param oldSize Whether the entry is removed from cache due to out of memory.
     *
     * @param key The key of the entry
     *
     * @param newValue The new value
     *
     * @param oldValue The old value
     */
    public void onEvicted(boolean oldSize, String key, V newValue, V oldValue) {}

}
