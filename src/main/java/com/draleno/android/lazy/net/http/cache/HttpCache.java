/*
 * Cache policy backed by a DiskCache that is set after construction. Until it is set, reads return
 * null and writes, removals and clear do nothing. Keys come from the request URL.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.common.cache.DiskCache;
import com.draleno.android.lazy.net.http.core.HttpRequest;

/**
 * 响应缓存: 存入DiskCache(其中先经内存缓存)
 */
public class HttpCache implements HttpCacheStore {

    /**
     * Milliseconds in one minute.
     */
    private static final long MINUTE = 60 * 1000L;

    private DiskCache diskCache;

    public void setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    private static String keyOf(HttpRequest request) {
        // A null request gives a null key, which every method treats as nothing to do.
        return request == null ? null : request.getUrl();
    }

    @Override
    public byte[] get(HttpRequest request) {
        String key = keyOf(request);
        if (diskCache == null || key == null) {
            return null;
        }
        return diskCache.get(key);
    }

    @Override
    public void put(HttpRequest request, byte[] data, long maxAge) {
        String key = keyOf(request);
        if (diskCache != null && key != null && data != null) {
            // Converts minutes to milliseconds: 5 gives 300000, and a value not above 0 passes 0.
            diskCache.put(key, data, maxAge > 0 ? maxAge * MINUTE : 0);
        }
    }

    @Override
    public void remove(HttpRequest request) {
        String key = keyOf(request);
        if (diskCache != null && key != null) {
            diskCache.remove(key);
        }
    }

    public void clear() {
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
