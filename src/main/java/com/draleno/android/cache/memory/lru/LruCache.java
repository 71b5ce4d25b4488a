/*
 * Keeps values in an access-ordered LinkedHashMap along with a running total of their sizes from
 * the SizeCalculator. After each put or change of limit, trimToSize removes the least recently
 * accessed entries until the total fits. The map and the total change together under the instance
 * lock, while onEvicted runs outside the lock. Any ttl passed in is ignored.
 */
package com.draleno.android.cache.memory.lru;

import com.draleno.android.cache.memory.MemoryCache;
import com.draleno.android.cache.memory.SizeCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用(LRU)的内存缓存: 总大小超过maxSize时, 从最久未访问的数据开始移除.
 * 数据大小由SizeCalculator计算.
 */
public class LruCache implements MemoryCache {

    /**
     * The third argument, true, makes iteration follow access order: get and put move a key to the
     * end, so the first entry is always the least recently used.
     */
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0, 0.75f, true);
    private final SizeCalculator<Object> sizeCalculator;
    private int maxSize;
    /**
     * Sum of sizeOf over the current entries, kept in step with map under the lock.
     */
    private int size;

    public LruCache(int maxSize) {
        this(maxSize, new SizeCalculator<Object>());
    }

    public LruCache(int maxSize, SizeCalculator<Object> sizeCalculator) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.sizeCalculator = sizeCalculator;
    }

    @Override
    public <V> boolean put(String key, V value) {
        if (key == null || value == null) {
            return false;
        }
        Object previous;
        synchronized (this) {
            // The new value's size is added before the old one's is subtracted. For example, at
            // size 10, replacing a value of size 3 with one of size 5 gives 15, then 12.
            size += sizeCalculator.sizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= sizeCalculator.sizeOf(key, previous);
            }
        }
        if (previous != null) {
            // A replacement is reported with evicted false, the new value and the old one.
            onEvicted(false, key, value, (V) previous);
        }
        // Trimming runs after the lock is released, so other threads can briefly see a total above
        // maxSize. A single value larger than maxSize evicts every older entry and then itself,
        // and put still returns true.
        trimToSize(maxSize);
        return true;
    }

    @Override
    public <V> boolean put(String key, V value, long ttl) {
        // ttl is dropped, so this cache on its own never expires an entry.
        return put(key, value);
    }

    @Override
    public synchronized <V> V get(String key) {
        // get needs the lock because an access-ordered LinkedHashMap reorders itself on every
        // read.
        return key == null ? null : (V) map.get(key);
    }

    @Override
    public boolean remove(String key) {
        if (key == null) {
            return false;
        }
        Object previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= sizeCalculator.sizeOf(key, previous);
            }
        }
        if (previous != null) {
            onEvicted(false, key, null, previous);
        }
        return previous != null;
    }

    @Override
    public void setMaxSize(int maxSize) {
        synchronized (this) {
            this.maxSize = maxSize;
        }
        // A smaller limit evicts at once; a larger one evicts nothing.
        trimToSize(maxSize);
    }

    @Override
    public void clear() {
        // -1 is below any non-negative total, so every entry is removed, each one reported with
        // evicted true.
        trimToSize(-1);
    }

    @Override
    public void close() {
        clear();
    }

    @Override
    public synchronized Map<String, ?> snapshot() {
        // The copy is taken under the lock, so callers can iterate it without locking; a HashMap
        // copy does not keep the access order.
        return new HashMap<String, Object>(map);
    }

    @Override
    public synchronized Collection<String> keys() {
        return new ArrayList<String>(map.keySet());
    }

    /**
     * 移除最久未访问的数据, 直到总大小不超过maxSize
     */
    private void trimToSize(int maxSize) {
        while (true) {
            String key;
            Object value;
            synchronized (this) {
                // The isEmpty check stops the loop even if size is still above the limit, for
                // example when sizeOf returned different values at insertion and at removal.
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                Map.Entry<String, Object> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= sizeCalculator.sizeOf(key, value);
            }
            // Reported outside the lock one entry at a time, so each pass of the loop takes the
            // lock again.
            onEvicted(true, key, null, value);
        }
    }

    /**
     * 数据被移除或替换时调用
     *
     * @param evicted 是否因容量不足被移除
     */
    protected <V> void onEvicted(boolean evicted, String key, V newValue, V oldValue) {
    }
}
