/*
 * Request body that carries an HttpCache and a load type along with the task, so a cache-reading
 * call can be built from it. Its of factory falls back to a plain body when the policy is not an
 * HttpCache.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.Task;

/**
 * 带缓存配置的请求体, CachedRequestManager据此创建{@link CacheHttpCall}
 */
public class CacheRequestBody extends RequestBody {

    private final HttpCache httpCache;
    private final HttpCacheLoadType loadType;

    public CacheRequestBody(Task task, HttpCache httpCache, HttpCacheLoadType loadType) {
        super(task);
        this.httpCache = httpCache;
        this.loadType = loadType;
    }

    public HttpCache getHttpCache() {
        return httpCache;
    }

    public HttpCacheLoadType getLoadType() {
        return loadType;
    }

    /**
     * 缓存任务的请求体: 有HttpCache时带上缓存配置
     */
    static RequestBody of(Task task, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        // Any other CachePolicy gives a plain body without cache settings, although
        // CacheSettings.save still stores responses through it.
        if (cachePolicy instanceof HttpCache) {
            return new CacheRequestBody(task, (HttpCache) cachePolicy, loadType);
        }
        return new RequestBody(task);
    }
}
