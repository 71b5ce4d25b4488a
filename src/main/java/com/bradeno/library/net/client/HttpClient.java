/*
 * Builds one process-wide request manager on CachedRequestManager, created by initCache with a
 * core pool of 4 threads and a maximum of 8. get and post wrap the caller's ResultCallback in a
 * JsonRequest, so responses go through JSONP stripping, optional decryption and network-aware
 * error codes. executeCached wraps the handler in a CacheRequest instead, so its task can store
 * and replay responses. Accepted requests are tagged against their ContextProvider so
 * cancelRequests can drop them later. A null provider skips both tagging and cancelling.
 */
package com.bradeno.library.net.client;

import android.content.Context;

import com.draleno.android.lazy.net.http.cache.ObjectCacheCallback;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.HttpRequestMethod;
import com.draleno.android.lazy.net.state.NetWorkUtil;
import com.draleno.android.net.request.CachedRequestManager;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.net.request.RequestCallback;
import com.draleno.android.net.request.ResultCallback;
import com.bradeno.library.net.client.cache.CacheRequest;

import java.io.Serializable;
import java.net.Proxy;

public class HttpClient extends CachedRequestManager {

    /**
     * Shared instance; setCacheEnabled resets it to null so the next initCache call builds a new
     * client.
     */
    private static HttpClient instance = null;

    private HttpClient(Context context) {
        super(context);
        // Every connection made by this manager bypasses any system proxy.
        setProxy(Proxy.NO_PROXY);
    }

    /**
     * 支持缓存
     */
    public static HttpClient initCache(Context context) {
        // Double-checked creation: the unlocked check avoids locking on every call, and the check
        // inside the lock stops two threads that both saw null from building two clients. Only the
        // Context from the creating call is used.
        if (instance == null) {
            synchronized (CachedRequestManager.class) {
                if (instance == null) {
                    instance = new HttpClient(context);
                    instance.setCorePoolSize(4);
                    instance.setMaxPoolSize(8);
                }
            }
        }
        return instance;
    }

    @Override
    public <T extends Serializable, E extends Serializable> void post(ContextProvider providerFragment, HttpRequest request, RequestCallback callback, ResultCallback<T, E> handler) {

        // The tag is recorded only when executePost accepted the request, so nothing is tracked
        // for a request that never started.
        boolean result = executePost(request,new JsonRequest<T, E>(handler, callback));
        if (result) {
            super.addRequestTag(providerFragment, request.getTag());
        }
    }

    @Override
    public void setCacheEnabled(boolean isCacheEnabled) {
        super.setCacheEnabled(isCacheEnabled);
        // The current manager keeps the new setting, but later initCache calls construct a fresh
        // instance instead of returning this one.
        instance = null;
    }

    @Override
    public void onNetworkChanged(NetWorkUtil.NetType cur2last) {

    }


    @Override
    public <T extends Serializable, E extends Serializable> void get(ContextProvider providerFragment, HttpRequest request, RequestCallback callback, ResultCallback<T, E> handler) {
            boolean result = executeGet(request, new JsonRequest<T,E>(handler, callback));
            if (result) {
                addRequestTag(providerFragment, request.getTag());
            }
    }




    @Override
    protected <T extends Serializable, E extends Serializable> boolean executeCached(HttpRequestMethod requestMethod, ContextProvider providerFragment,
                                                                                     HttpRequest request, RequestCallback callback, ObjectCacheCallback<T, E> handler, HttpCacheLoadType loadType, long duration) {

        // A null loadType falls back to USE_CACHE_UPDATE_CACHE, and a duration of 0 or less
        // selects the constructor without a duration. Example: a null loadType with duration 60000
        // builds a CacheRequest with USE_CACHE_UPDATE_CACHE and 60000.
        CacheRequest cacheRequest;
        if (loadType != null) {
            if (duration > 0) {
                cacheRequest = new CacheRequest<T, E>(handler, callback, getCache(), loadType, duration);
            } else {
                cacheRequest = new CacheRequest<T, E>(handler, callback, getCache(), loadType);
            }
        } else {
            if (duration > 0) {
                cacheRequest = new CacheRequest<T, E>(handler, callback, getCache(), HttpCacheLoadType.USE_CACHE_UPDATE_CACHE, duration);
            }
            else {
                cacheRequest = new CacheRequest<T, E>(handler, callback, getCache(), HttpCacheLoadType.USE_CACHE_UPDATE_CACHE);
            }
        }

        if (requestMethod == HttpRequestMethod.HTTP_GET) {
            return executeGet(request, cacheRequest);
        } else if (requestMethod == HttpRequestMethod.HTTP_POST) {
            return executePost(request, cacheRequest);
        }
        // Any method other than GET or POST is not executed and returns false, the same result as
        // a request that was not accepted.
        return false;
    }

    @Override
    protected void addRequestTag(ContextProvider providerFragment, Integer tag) {
        // Requests issued without a provider are not tracked, so they cannot be cancelled through
        // cancelRequests.
        if(providerFragment==null){
            return;
        }
        super.addRequestTag(providerFragment, tag);
    }

    @Override
    public void cancelRequests(ContextProvider providerFragment) {
        if(providerFragment==null){
            return;
        }
        super.cancelRequests(providerFragment);
    }
}
