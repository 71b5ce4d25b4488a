/*
 * Object task with response caching. Its request body carries the cache settings, and the raw body
 * of each successful network response is stored through saveCache. Cached bytes are decoded as
 * UTF-8 and converted to the load task's first response class. The object goes to the callback as
 * the final result when the cache ends the call. Otherwise it goes to the load task as an
 * intermediate result that comes before the network one.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.cache.loader.SerializableLoadTask;
import com.draleno.android.lazy.net.http.core.ObjectTask;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.util.ResponseTypes;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 带缓存的对象任务: 网络成功的响应体存入缓存(maxAge分钟, 不大于0时不过期);
 * 缓存命中时转换为T交给加载任务, 作为结果或作为网络结果之前的中间结果.
 */
public class CacheObjectTask<T extends Serializable, E extends Serializable> extends ObjectTask<T, E> {

    private final SerializableLoadTask<T, E> loadTask;
    private final CacheSettings cache;

    public CacheObjectTask(SerializableLoadTask<T, E> loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        // maxAge -1 stores entries that never expire.
        this(loadTask, cachePolicy, loadType, -1);
    }

    public CacheObjectTask(SerializableLoadTask<T, E> loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType,
                           long maxAge) {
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
        // The raw bytes are cached, not the converted object, so every cache hit is converted
        // again.
        saveCache(requestId, headers, responseBody);
        super.onSuccess(requestId, headers, responseBody);
    }

    /**
     * 存入缓存
     */
    protected void saveCache(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        cache.save(getRequest(), responseBody);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onCacheLoaded(int requestId, byte[] data, boolean isFinal) {
        T result;
        try {
            // Converts with the load task's response class at index 0.
            result = (T) ResponseTypes.toResponse(decodeBody(data, "UTF-8"), data, loadTask.getResponseClass(0));
        } catch (RuntimeException e) {
            // A failed conversion returns false, so CacheHttpCall requests the network instead of
            // ending on unusable data.
            return false;
        }
        if (isFinal) {
            // A final result goes to the callback directly, and no network call follows.
            getCallback().onSuccess(requestId, NO_HEADERS, result);
        } else {
            loadTask.onSuccess(requestId, NO_HEADERS, result);
        }
        return true;
    }
}
