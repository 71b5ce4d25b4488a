/*
 * Wraps another MemoryCache so that a put first removes a stored key that the supplied comparator
 * treats as equal to the new one. Only the two put methods consult the comparator. Get, remove and
 * the other methods pass keys through unchanged, so lookups still need the exact stored key. When
 * the delegate is null, every method logs the problem and returns false, null or nothing.
 */
package com.draleno.android.cache.memory.lru;

import com.draleno.android.core.cache.util.log.LogHandlerConfig;
import com.draleno.android.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

/**
 * 按key比较器去除重复key的缓存包装
 *
 */
public class KeyComparingCache implements MemoryCache {

    private static final String TAG = "b";

    private final MemoryCache delegate;
    private final Comparator<String> keyComparator;

    public KeyComparingCache(MemoryCache delegate, Comparator<String> keyComparator) {
        this.delegate = delegate;
        this.keyComparator = keyComparator;
    }

    @Override
    public <V> boolean put(String key, V value) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }

        // Locking on the delegate makes the key scan and removal a single step for any other code
        // that also synchronizes on the delegate. The put below runs after the lock is released.
        synchronized (delegate) {
            String removedKeyTmp = null;
            for (String keyTmp : delegate.keys()) {
                // Only the first key with a compare result of 0 is removed. For example, with a
                // comparator that ignores case, putting "A.png" while "a.png" is stored removes
                // "a.png" before the new entry goes in.
                if (keyComparator.compare(key, keyTmp) == 0) {
                    removedKeyTmp = keyTmp;
                    break;
                }
            }
            if (removedKeyTmp != null) {
                delegate.remove(removedKeyTmp);
            }
        }
        return delegate.put(key, value);
    }

    @Override
    public <V> boolean put(String key, V value, long ttl) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }
        synchronized (delegate) {
            String removedKeyTmp = null;
            for (String keyTmp : delegate.keys()) {
                if (keyComparator.compare(key, keyTmp) == 0) {
                    removedKeyTmp = keyTmp;
                    break;
                }
            }
            if (removedKeyTmp != null) {
                delegate.remove(removedKeyTmp);
            }
        }
        // Unlike the two-argument put, this overload forwards the ttl to the delegate.
        return delegate.put(key, value, ttl);
    }

    @Override
    public <V> V get(String key) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return null;
        }
        // The comparator is not used here, so a key that is equivalent to the stored one but not
        // identical is passed through as it is.
        return delegate.get(key);
    }

    @Override
    public boolean remove(String key) {
        if(delegate == null){
            LogHandlerConfig.error(TAG , "MemoryCache缓存操作对象为空",new NullPointerException());
            return false;
        }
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
        delegate.close();
    }

}
