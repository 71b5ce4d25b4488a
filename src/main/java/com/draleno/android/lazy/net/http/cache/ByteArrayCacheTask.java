/*
 * Byte array task with response caching. Its request body carries the cache settings. A successful
 * network body is stored before it is handed to the callback. Cached bytes go unchanged to the
 * load task's onSuccess, so cached and network results arrive the same way.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.cache.loader.ByteArrayLoadTask;
import com.draleno.android.lazy.net.http.core.ByteArrayTask;
import com.draleno.android.lazy.net.http.core.RequestBody;

import java.util.List;
import java.util.Map;

/**
 * 带缓存的字节数组任务, 缓存规则同{@link CacheObjectTask}; 缓存数据和网络结果都交给onSuccess
 */
public class ByteArrayCacheTask extends ByteArrayTask {

    private final ByteArrayLoadTask loadTask;
    private final CacheSettings cache;

    public ByteArrayCacheTask(ByteArrayLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        // maxAge -1 stores entries that never expire.
        this(loadTask, cachePolicy, loadType, -1);
    }

    public ByteArrayCacheTask(ByteArrayLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        super(loadTask);
        this.loadTask = loadTask;
        this.cache = new CacheSettings(cachePolicy, loadType, maxAge);
    }

    @Override
    public RequestBody createBody() {
        return cache.createBody(this);
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        // The raw body is stored before the callback runs.
        cache.save(getRequest(), responseBody);
        super.onSuccess(requestId, headers, responseBody);
    }

    @Override
    public boolean onCacheLoaded(int requestId, byte[] data, boolean isFinal) {
        // isFinal is ignored here; the bytes always go to the load task, and returning true tells
        // CacheHttpCall the cache data was used.
        loadTask.onSuccess(requestId, NO_HEADERS, data);
        return true;
    }
}
