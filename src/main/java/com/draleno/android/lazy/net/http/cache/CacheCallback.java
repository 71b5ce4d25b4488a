package com.draleno.android.lazy.net.http.cache;

/**
 * {@link CacheStringCallback}的另一个名字(CachedRequestManager用此名)
 */
public interface CacheCallback extends CacheStringCallback {
}
