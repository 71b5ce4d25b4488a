/*
 * Byte-array counterpart of the string loader. The cache policy, load type and optional maximum
 * age given at construction are passed to a ByteArrayCacheTask built in createHandler, with this
 * object as the response target. Subclasses receive the raw bytes and headers through onSuccess.
 */
package com.draleno.android.lazy.net.http.cache.loader;

import com.draleno.android.lazy.net.http.cache.ByteArrayCacheTask;
import com.draleno.android.lazy.net.http.cache.CachePolicy;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.lazy.net.http.core.callback.BytesResponse;

import java.util.List;
import java.util.Map;

abstract public class ByteArrayLoadTask extends BytesResponse{

	private CachePolicy cachePolicy;
	private HttpCacheLoadType loadType;
	private long maxAge;

	/**
	 * 
	 * @param cachePolicy 缓存策略
	 * @param loadType 缓存类型
	 * @param maxAge 最大缓存时间
	 */
	public ByteArrayLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this(cachePolicy, loadType);
        this.maxAge = maxAge;
    }

	public ByteArrayLoadTask(CachePolicy cachePolicy, HttpCacheLoadType loadType) {
		this.cachePolicy = cachePolicy;
		this.loadType = loadType;
	}

	@Override
	public Task createHandler() {
		// Only a positive maxAge is forwarded; with the two-argument constructor it stays 0, so
		// the task is built without an age.
		return maxAge > 0 ? new ByteArrayCacheTask(this, cachePolicy, loadType, maxAge) : new ByteArrayCacheTask(this, cachePolicy, loadType);
	}

	/**
	 * 结果回调
	 * @param requestId 当前请求id
	 * @param headers 响应的网络头部信息
	 * @param data 字节数据
	 */
	abstract public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] data);

}
