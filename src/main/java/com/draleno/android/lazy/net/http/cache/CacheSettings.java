/*
 * Holds one task's cache policy, load type and lifetime, and performs the two cache steps those
 * tasks share: building the request body and saving a successful response.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.Task;

/**
 * 缓存任务({@link ByteArrayCacheTask}, {@link StringCacheTask}, {@link CacheObjectTask})共用的缓存配置:
 * 请求体带上缓存配置; 网络成功的响应体存入缓存(maxAge分钟, 不大于0时不过期)
 */
final class CacheSettings {

    private final CachePolicy cachePolicy;
    private final HttpCacheLoadType loadType;
    /**
     * In minutes; the short constructors pass -1, and any value not above 0 means no expiry.
     */
    private final long maxAge;

    CacheSettings(CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this.cachePolicy = cachePolicy;
        this.loadType = loadType;
        this.maxAge = maxAge;
    }

    RequestBody createBody(Task task) {
        return CacheRequestBody.of(task, cachePolicy, loadType);
    }

    void save(HttpRequest request, byte[] responseBody) {
        // A missing policy, body or request skips the save without any error.
        if (cachePolicy != null && responseBody != null && request != null) {
            cachePolicy.put(request, responseBody, maxAge);
        }
    }
}
