/*
 * Generic base for loaders whose results are Serializable. createHandler builds a
 * SerializableCacheTask from the cache policy, load type and optional maximum age stored here,
 * handing it this object as the response target. Subclasses receive the typed result through
 * onSuccess.
 */
package com.draleno.android.lazy.net.http.cache.loader;

import com.draleno.android.lazy.net.http.cache.CachePolicy;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.cache.SerializableCacheTask;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.lazy.net.http.core.callback.ObjectResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class SerializableLoadTask<T extends Serializable, E extends Serializable> extends ObjectResponse<T, E>{

	private CachePolicy cachePolicy;
	private HttpCacheLoadType loadType;
	private long maxAge;

	public SerializableLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this(cachePolicy,loadType);
        this.maxAge = maxAge;
    }

	public SerializableLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType) {
		this.cachePolicy = cachePolicy;
		this.loadType = loadType;
	}

	@Override
	public Task createHandler() {
		// A maximum age is passed only when it is positive; the two-argument constructor leaves it
		// at 0.
		return maxAge > 0 ? new SerializableCacheTask<>(this, cachePolicy, loadType, maxAge) : new SerializableCacheTask<>(this, cachePolicy, loadType);
	}

	abstract public void onSuccess(int requestId, Map<String, List<String>> headers, T data);

}
