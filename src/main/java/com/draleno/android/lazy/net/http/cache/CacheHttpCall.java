/*
 * Call that can answer from the cache before or instead of the network. Unless the load type says
 * not to use the cache, it reads the cache for the request before the network request. A hit goes
 * to the task's onCacheLoaded. performRequest is skipped only when the load type makes the cache
 * final and the task accepts the data.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.core.HttpCall;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.HttpRequestMethod;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.net.request.CachedRequestManager;

/**
 * 按加载方式先读缓存的请求: 缓存命中且方式为USE_CACHE_UPDATE_CACHE时不再请求网络,
 * USE_CACHE_AND_NET_UPDATE_CHCHE时先交出缓存再请求网络. 网络结果由缓存任务存入缓存.
 */
public class CacheHttpCall extends HttpCall {

    private final HttpCache httpCache;
    private final HttpCacheLoadType loadType;

    public CacheHttpCall(CachedRequestManager manager, HttpRequestMethod method, HttpRequest request, RequestBody body,
                         HttpCache httpCache, HttpCacheLoadType loadType) {
        super(manager, method, request, body);
        this.httpCache = httpCache;
        this.loadType = loadType;
    }

    @Override
    protected void execute(Task task) {
        // A null cache or NOT_USE_CACHE_UPDATE_CACHE goes straight to the network.
        if (httpCache != null && loadType != HttpCacheLoadType.NOT_USE_CACHE_UPDATE_CACHE) {
            byte[] cached = httpCache.get(getRequest());
            if (cached != null) {
                // USE_CACHE_AND_NET_UPDATE_CHCHE gives false here, so the cached data is only an
                // intermediate result and the network is still called.
                boolean isFinal = loadType == HttpCacheLoadType.USE_CACHE_UPDATE_CACHE;
                // A false return, for example from a failed conversion in CacheObjectTask, falls
                // through to the network even with USE_CACHE_UPDATE_CACHE.
                if (task.onCacheLoaded(task.callbackId(getRequest()), cached, isFinal) && isFinal) {
                    return;
                }
            }
        }
        performRequest(task);
    }
}
