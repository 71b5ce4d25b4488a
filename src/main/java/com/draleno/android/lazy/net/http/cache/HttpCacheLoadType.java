package com.draleno.android.lazy.net.http.cache;

/**
 * 缓存加载方式
 */
public enum HttpCacheLoadType {
    /**
     * 有未过期的缓存时只用缓存, 没有时请求网络并更新缓存
     */
    USE_CACHE_UPDATE_CACHE,
    /**
     * 不读缓存, 请求网络并更新缓存
     */
    NOT_USE_CACHE_UPDATE_CACHE,
    /**
     * 先交出缓存, 再请求网络并更新缓存
     */
    USE_CACHE_AND_NET_UPDATE_CHCHE
}
