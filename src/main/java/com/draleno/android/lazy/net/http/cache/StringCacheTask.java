/*
 * String task with response caching. Its request body carries the cache settings, and successful
 * raw bodies are stored. Cached bytes are decoded as UTF-8 and passed to the load task. A final
 * cache result goes through the load task's ResponseCallback onSuccess. Otherwise the text goes
 * through its own onSuccess as an intermediate result.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.cache.loader.AbstractStringLoadTask;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.StringTask;
import com.draleno.android.lazy.net.http.core.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 带缓存的字符串任务, 缓存规则同{@link CacheObjectTask}
 */
public class StringCacheTask extends StringTask {

    private final AbstractStringLoadTask loadTask;
    private final CacheSettings cache;

    public StringCacheTask(AbstractStringLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        // maxAge -1 stores entries that never expire.
        this(loadTask, cachePolicy, loadType, -1);
    }

    public StringCacheTask(AbstractStringLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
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
        // Raw bytes are saved, so a cache hit is decoded the same way as a network body.
        cache.save(getRequest(), responseBody);
        super.onSuccess(requestId, headers, responseBody);
    }

    @Override
    public boolean onCacheLoaded(int requestId, byte[] data, boolean isFinal) {
        // There is no failure path here, so this always returns true and a final hit always skips
        // the network.
        String text = decodeBody(data, "UTF-8");
        if (isFinal) {
            ((ResponseCallback) loadTask).onSuccess(requestId, NO_HEADERS, text);
        } else {
            loadTask.onSuccess(requestId, NO_HEADERS, text);
        }
        return true;
    }
}
