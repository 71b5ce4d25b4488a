/*
 * Base for load tasks whose result is a string. It keeps a cache policy, a load type and an
 * optional maximum age, and createHandler turns them into a StringCacheTask that gets this object
 * as its response target. Subclasses supply onSuccess to receive the headers and text.
 */
package com.draleno.android.lazy.net.http.cache.loader;

import com.draleno.android.lazy.net.http.cache.CachePolicy;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.cache.StringCacheTask;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.lazy.net.http.core.callback.StringResponse;

import java.util.List;
import java.util.Map;

abstract public class AbstractStringLoadTask extends StringResponse{

	private CachePolicy cachePolicy;
	private HttpCacheLoadType loadType;
	private long maxAge;

	public AbstractStringLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this(cachePolicy, loadType);
        this.maxAge = maxAge;
    }
	
	public AbstractStringLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType) {
		this.cachePolicy = cachePolicy;
		this.loadType = loadType;
	}

	@Override
	public Task createHandler() {
		// maxAge stays 0 unless the three-argument constructor sets it, and an age of 0 or below
		// picks the StringCacheTask constructor that takes no age.
		return maxAge > 0 ? new StringCacheTask(this, cachePolicy, loadType, maxAge) : new StringCacheTask(this, cachePolicy, loadType);
	}

	abstract public void onSuccess(int requestId, Map<String, List<String>> headers, String data);
	
}
