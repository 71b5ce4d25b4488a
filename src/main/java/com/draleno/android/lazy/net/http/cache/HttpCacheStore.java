package com.draleno.android.lazy.net.http.cache;

/**
 * {@link CachePolicy}的另一个名字(CacheRequest和CacheJsonpProcessor用此名)
 */
public interface HttpCacheStore extends CachePolicy {
}
