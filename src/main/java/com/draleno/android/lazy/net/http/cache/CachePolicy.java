/*
 * Storage for cached response bodies per request. get returns only unexpired data, put takes a
 * lifetime in minutes, and remove drops one entry.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.core.HttpRequest;

/**
 * 请求响应的缓存存储, 以请求的getUrl()为key
 */
public interface CachePolicy {

    /**
     * 请求对应的未过期的缓存, 没有时为null
     */
    byte[] get(HttpRequest request);

    /**
     * @param maxAge 有效时长(分钟), 不大于0时不过期
     */
    void put(HttpRequest request, byte[] data, long maxAge);

    void remove(HttpRequest request);
}
