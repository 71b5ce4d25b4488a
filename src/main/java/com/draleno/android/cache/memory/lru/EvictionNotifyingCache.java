/*
 * Extends the LRU cache so that each eviction callback goes to an optional listener given at
 * construction.
 */
package com.draleno.android.cache.memory.lru;

import com.draleno.android.cache.memory.EvictionListener;

/**
 * Eviction通知缓存
 *
 */
public class EvictionNotifyingCache extends LruCache {

    private EvictionListener listener;

    public EvictionNotifyingCache(
            int memCacheMaxSize, EvictionListener<?> l) {
        super(memCacheMaxSize);
        this.listener = l;
    }

    /**
     * With a listener, only the listener runs and the inherited handling is skipped. With a null
     * listener, the superclass onEvicted runs instead.
     */
    @Override
    protected <V> void onEvicted(boolean oldSize, String key,
                                 V newValue, V oldValue) {
        if (listener != null) {
            listener.onEvicted(oldSize, key, newValue, oldValue);
        } else {
            super.onEvicted(oldSize, key, newValue, oldValue);
        }
    }

}
