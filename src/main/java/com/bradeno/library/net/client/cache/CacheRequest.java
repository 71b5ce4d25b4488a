/*
 * Cached load task that keeps the store, load type and duration it was given. In createTask it
 * builds a CacheJsonpProcessor with these values, using the constructor with a duration only when
 * cacheDuration is above 0.
 */
package com.bradeno.library.net.client.cache;

import com.draleno.android.lazy.net.http.cache.CacheResultCallback;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.cache.HttpCacheStore;
import com.draleno.android.lazy.net.http.cache.loader.GenericLoadTask;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.net.request.RequestCallback;

import java.io.Serializable;

public class CacheRequest<T extends Serializable, E extends Serializable> extends GenericLoadTask<T,E> {
    private HttpCacheStore cacheStore;
    /**
     * Kept here because createTask needs these values to build each processor.
     */
    private HttpCacheLoadType loadType2;
    private long cacheDuration;
    private boolean useStale;

    public CacheRequest(CacheResultCallback<T, E> handler, RequestCallback callback, HttpCacheStore cacheStore, HttpCacheLoadType loadType,long cacheDuration) {
        super(handler, callback, cacheStore, loadType,cacheDuration);
        this.cacheStore = cacheStore;
        this.loadType2 = loadType;
        this.cacheDuration = cacheDuration;
    }
    public CacheRequest(CacheResultCallback<T, E> handler, RequestCallback callback, HttpCacheStore cacheStore, HttpCacheLoadType loadType) {
        super(handler, callback, cacheStore, loadType);
        this.cacheStore = cacheStore;
        this.loadType2 = loadType;
    }
    @Override
    public Task createTask() {
        // cacheDuration stays 0 when the four-argument constructor was used, so that path always
        // builds the processor without a duration. A non-positive value passed in explicitly takes
        // the same path.
        if(cacheDuration>0){
            return new CacheJsonpProcessor(this, cacheStore, loadType2,cacheDuration);
        }else{
            return new CacheJsonpProcessor(this, cacheStore, loadType2);
        }
    }
}
