/*
 * CacheObjectTask with the same constructors and no added behaviour; the short constructor stores
 * entries without expiry.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.cache.loader.SerializableLoadTask;

import java.io.Serializable;

/**
 * {@link SerializableLoadTask}的缓存任务
 */
public class SerializableCacheTask<T extends Serializable, E extends Serializable> extends CacheObjectTask<T, E> {

    public SerializableCacheTask(SerializableLoadTask<T, E> loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        super(loadTask, cachePolicy, loadType);
    }

    public SerializableCacheTask(SerializableLoadTask<T, E> loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType,
                                 long maxAge) {
        super(loadTask, cachePolicy, loadType, maxAge);
    }
}
