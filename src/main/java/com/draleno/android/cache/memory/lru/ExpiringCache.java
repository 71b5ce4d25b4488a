/*
 * Wraps another MemoryCache and adds a time limit per key. Each successful put records the current
 * time and a time-to-live in a side map, and get discards an entry lazily once that record reports
 * it has expired. Nothing sweeps entries in the background, so an expired value stays in the
 * delegate until its key is read, removed or cleared. Every method first checks for a null
 * delegate; if it is null, the method logs a NullPointerException without throwing it and returns
 * false, null or nothing.
 */
package com.draleno.android.cache.memory.lru;

import com.draleno.android.core.cache.ExpiryEntry;
import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 有期限的缓存
 *
 */
public class ExpiringCache implements MemoryCache {

    private static final String TAG = "c";

    private final MemoryCache delegate;
    private final long ttl;
    /**
     * Maps each key to its put time and lifetime, with each map operation synchronized. Keys
     * missing from this map never expire through this class.
     */
    private final Map<String, ExpiryEntry> expiries =
            Collections.synchronizedMap(new HashMap<String, ExpiryEntry>());

    public ExpiringCache(MemoryCache delegate, long ttl) {
        this.delegate = delegate;
        this.ttl = ttl;
    }

    @Override
    public <V> boolean put(String key, V value) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }
        boolean isPut = delegate.put(key, value);
        if (isPut) {
            // The expiry is recorded only when the delegate accepted the value. A repeated put
            // replaces the record, so the lifetime restarts from the latest put.
            expiries.put(key, new ExpiryEntry(System.currentTimeMillis(), ttl));
        }
        return isPut;
    }

    @Override
    public <V> boolean put(String key, V value, long ttl) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }
        boolean isPut = delegate.put(key, value);
        if (isPut) {
            // Same flow as above, but with a per-call ttl. The delegate receives the two-argument
            // put, so the time limit exists only in this wrapper.
            expiries.put(key, new ExpiryEntry(System.currentTimeMillis(), ttl));
        }
        return isPut;
    }

    @Override
    public <V> V get(String key) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return null;
        }
        ExpiryEntry expiryEntry = expiries.get(key);
        // An expired key is removed from both the delegate and the map before the read, so the
        // delegate lookup below sees the removal.
        if (expiryEntry != null && expiryEntry.isExpired()) {
            delegate.remove(key);
            expiries.remove(key);
        }
        return delegate.get(key);
    }

    @Override
    public boolean remove(String key) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }
        expiries.remove(key);
        return delegate.remove(key);
    }

    @Override
    public void setMaxSize(int maxSize) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return ;
        }
        delegate.setMaxSize(maxSize);
    }

    @Override
    public Collection<String> keys() {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return null;
        }
        return delegate.keys();
    }

    @Override
    public void clear() {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return ;
        }
        expiries.clear();
        delegate.clear();
    }

    @Override
    public Map<String, ?> snapshot() {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return null;
        }
        return delegate.snapshot();
    }

    @Override
    public void close() {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return ;
        }
        expiries.clear();
        delegate.close();
    }
}
