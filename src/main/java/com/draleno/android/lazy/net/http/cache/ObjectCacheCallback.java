package com.draleno.android.lazy.net.http.cache;

import java.io.Serializable;

/**
 * {@link CacheResultCallback}的另一个名字(CachedRequestManager用此名)
 */
public interface ObjectCacheCallback<T extends Serializable, E extends Serializable> extends CacheResultCallback<T, E> {
}
