/*
 * Result callback that also receives cached data; its default onProgress sends an intermediate
 * result to onCacheLoaded.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.net.request.ResultCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 带缓存的结果回调: 先交出的缓存数据到onCacheLoaded, 网络结果到onSuccess/onError
 */
public interface CacheResultCallback<T extends Serializable, E extends Serializable> extends ResultCallback<T, E> {

    void onCacheLoaded(int requestId, Map<String, List<String>> headers, T result);

    /**
     * 网络结果之前交出的中间结果, 即缓存数据
     */
    @SuppressWarnings("unchecked")
    default void onProgress(int requestId, Map<String, List<String>> headers, Serializable result) {
        // The cast is unchecked, so the type is not tested here.
        onCacheLoaded(requestId, headers, (T) result);
    }
}
