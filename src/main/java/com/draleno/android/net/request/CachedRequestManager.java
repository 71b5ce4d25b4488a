/*
 * Extends the web request manager with an HTTP response cache and per-caller tracking of request
 * ids. Each GET and POST entry point wraps its callbacks in one of two kinds of object. One is a
 * string or generic load task tied to the shared HttpCache. The other is a plain result adapter
 * that uses no cache. Either is then passed to executeGet or executePost. Each accepted request id
 * is filed under its ContextProvider in requestTags, so cancelRequests can cancel everything one
 * caller started, and onRequestFinished drops ids as requests end. onRequestResult records, per
 * request tag, whether the latest non-cancelled response failed. release shuts the manager down
 * and discards both the tag map and the cache, after which no new tags are recorded.
 */
package com.draleno.android.net.request;

import android.content.Context;

import com.draleno.android.common.cache.DiskCache;
import com.draleno.android.common.cache.disk.naming.FileNameGenerator;
import com.draleno.android.core.cache.Cache;
import com.draleno.android.common.cache.util.CacheFactory;
import com.draleno.android.lazy.net.http.cache.CacheCallback;
import com.draleno.android.lazy.net.http.cache.CacheHttpCall;
import com.draleno.android.lazy.net.http.cache.CacheRequestBody;
import com.draleno.android.lazy.net.http.cache.HttpCache;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.cache.ObjectCacheCallback;
import com.draleno.android.lazy.net.http.cache.ObjectSizeCalculator;
import com.draleno.android.lazy.net.http.cache.loader.GenericLoadTask;
import com.draleno.android.lazy.net.http.cache.loader.StringLoadTask;
import com.draleno.android.lazy.net.http.core.HttpCall;
import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.HttpRequestMethod;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.WebRequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存功能的请求管理器,不想用缓存就请用{@link WebRequestManager}
 */

public class CachedRequestManager extends WebRequestManager {
    /**
     * Shared by every load task built here; set to null by release.
     */
    private HttpCache cache;
    /**
     * Bytes in one mebibyte, used to size the disk cache.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * 记录请求的标识,key为ContextProvider,value为整形的列表
     */
    private Map<ContextProvider, List<Integer>> requestTags;

    /**
     * 缓存是否可用
     */
    private boolean cacheEnabled;

    /**
     * 各请求标记(接口地址的字符串资源id)最近一次网络请求是否失败
     */
    private final Map<Integer, Boolean> lastRequestFailed = new ConcurrentHashMap<>();

    /**
     * Uses a default pool size of 4.
     */
    public CachedRequestManager(Context context) {
        this(4, context);
    }

    /**
     * 初始化缓存
     */

    private void initCache(Context context) {
        // A null context fails here, before any cache object is created or assigned.
        if (context == null) {
            throw new NullPointerException("context cannot be empty!");
        }
        cache = new HttpCache();

        // CacheFactory sizes the memory cache from this ratio.
        float memRatio = 0.1f;

        Cache memCache = CacheFactory.createMemoryCache(context, memRatio, new ObjectSizeCalculator());
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and is handed the memory
        // cache. HttpCache receives only this DiskCache, which holds the memory cache.
        DiskCache diskCache = new DiskCache(context, new FileNameGenerator(), 50L * MEGABYTE, 100,
                memCache);
        cache.setDiskCache(diskCache);
    }

    protected HttpCache getCache() {
        return cache;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * 参见方法{@link #get(ContextProvider, HttpRequest, RequestCallback, CacheCallback, HttpCacheLoadType)}
     */
    public void post(ContextProvider aTag, HttpRequest request, RequestCallback callback,
                     CacheCallback cacheCallback, HttpCacheLoadType loadType) {
        // An expiry of -1 means no expiry, because the task constructor that takes an expiry is
        // chosen only when the value is above 0.
        postWithExpiry(aTag, request, callback, cacheCallback, loadType, -1);
    }


    /**
     * 设置缓存是否可用
     *
     * @param cacheEnabled true,可用；false,不可用
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 请求结束时移除对应的请求标识
     *
     * @param requestId 请求标识
     */
    @Override
    public void onRequestFinished(int requestId) {
        // The superclass runs first. The id is then removed from requestTags so that
        // cancelRequests no longer targets it.
        super.onRequestFinished(requestId);
        removeRequestTag(requestId);
    }

    /**
     * 记录请求结果; 取消的请求不改变记录
     */
    @Override
    protected void onRequestResult(HttpRequest request, int statusCode) {
        // Cancelled results leave the earlier record untouched. Any status outside 200..299 counts
        // as failed, so 204 stores false while 404 or 500 store true. Entries are keyed by the
        // request's tag rather than its id, so a later request with the same tag overwrites an
        // earlier one.
        if (statusCode != HttpError.CANCELLED) {
            lastRequestFailed.put(request.getTag(), statusCode < 200 || statusCode >= 300);
        }
    }

    /**
     * 该标记(如接口地址的字符串资源id)最近一次网络请求是否失败(网络错误或http错误)
     */
    public boolean isRequestFailed(int urlResId) {
        // A tag with no recorded result returns false. Boolean.TRUE.equals avoids unboxing the
        // null that a missing key yields.
        return Boolean.TRUE.equals(lastRequestFailed.get(urlResId));
    }

    /**
     * 构造函数
     *
     * @param poolSize 线程池大小
     * @param context  上下文
     */
    public CachedRequestManager(int poolSize, Context context) {
        // The order matters. The superclass is set up first, then initCache runs and may throw on
        // a null context, and only after that are the tag map and the default cacheEnabled = true
        // assigned.
        super(poolSize);
        initCache(context);
        requestTags = new ConcurrentHashMap();
        cacheEnabled = true;
    }

    /**
     * 参见方法{@link #get(ContextProvider, HttpRequest, RequestCallback, CacheCallback, HttpCacheLoadType)}
     */
    public void postWithExpiry(ContextProvider aTag, HttpRequest request, RequestCallback callback,
                               CacheCallback cacheCallback, HttpCacheLoadType loadType, long cacheExpiry) {
        // Runs a POST through a StringLoadTask. The id is filed under aTag only when the request
        // was accepted.
        boolean isSuccess = executeWithCallback(HttpRequestMethod.HTTP_POST, aTag, request, callback, cacheCallback,
                loadType, cacheExpiry);
        if (isSuccess) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * 参见方法{@link #getStringResult(ContextProvider, HttpRequest, RequestCallback, StringResultCallback)}和{@link StringResultCallback}
     */
    public void postStringResult(ContextProvider aTag, HttpRequest request, RequestCallback callback,
                                 StringResultCallback resultCallback) {
        // Uses no cache: the adapter joins the string result callback with the request callback.
        boolean success = executePost(request, new StringResultCallbackAdapter(resultCallback,
                callback));
        if (success) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * 参见方法{@link #get(ContextProvider, HttpRequest, RequestCallback, ObjectCacheCallback, HttpCacheLoadType)}
     */
    public <T extends Serializable, E extends Serializable> void post(ContextProvider aTag, HttpRequest
            request, RequestCallback callback, ObjectCacheCallback<T, E> cacheCallback, HttpCacheLoadType loadType) {
        postWithExpiry(aTag, request, callback, cacheCallback, loadType, -1);
    }

    /**
     * 参见方法{@link #getWithExpiry(ContextProvider, HttpRequest, RequestCallback, ObjectCacheCallback, HttpCacheLoadType,
     * long)}
     */
    public <T extends Serializable, E extends Serializable> void postWithExpiry(ContextProvider aTag, HttpRequest
            request, RequestCallback callback, ObjectCacheCallback<T, E> cacheCallback, HttpCacheLoadType loadType,
                                                                                long cacheExpiry) {
        // The generic counterpart of the string POST path, using a GenericLoadTask for
        // Serializable results.
        boolean isSuccess = executeCached(HttpRequestMethod.HTTP_POST, aTag, request, callback, cacheCallback, loadType,
                cacheExpiry);
        if (isSuccess) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * 参见方法{@link #get(ContextProvider, HttpRequest, RequestCallback, ResultCallback)}
     */
    public <T extends Serializable, E extends Serializable> void post(ContextProvider aTag, HttpRequest
            request, RequestCallback callback, ResultCallback<T, E> callbackInfo) {
        // Uses no cache. The adapter forwards typed results and errors to callbackInfo alongside
        // the request callback.
        boolean success = executePost(request, new ResultCallbackAdapter<>(
                callbackInfo, callback));
        if (success) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * 不设置缓存过期时间的get请求,参见方法{@link #getWithExpiry(ContextProvider, HttpRequest, RequestCallback, CacheCallback, HttpCacheLoadType, long)}
     */
    public void get(ContextProvider aTag, HttpRequest request, RequestCallback callback,
                    CacheCallback cacheCallback, HttpCacheLoadType loadType) {
        // -1 selects the task without expiry.
        getWithExpiry(aTag, request, callback, cacheCallback, loadType, -1);
    }

    /**
     * 带缓存过期时间的get请求
     *
     * @param aTag          请求标识
     * @param request       请求
     * @param callback      请求回调
     * @param cacheCallback 缓存回调
     * @param loadType      缓存加载类型
     * @param cacheExpiry   缓存过期时间,不大于0时不设置过期时间
     */
    public void getWithExpiry(ContextProvider aTag, HttpRequest request, RequestCallback callback,
                              CacheCallback cacheCallback, HttpCacheLoadType loadType, long cacheExpiry) {
        // Callers pass the documented cacheExpiry straight through; values of 0 or below behave
        // like the no-expiry overload.
        boolean isSuccess = executeWithCallback(HttpRequestMethod.HTTP_GET, aTag, request, callback, cacheCallback,
                loadType, cacheExpiry);
        if (isSuccess) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * get请求且String的结果回调
     *
     * @param aTag           请求标识
     * @param request        请求
     * @param callback       请求回调
     * @param resultCallback 请求String结果回调
     */
    public void getStringResult(ContextProvider aTag, HttpRequest request, RequestCallback
            callback, StringResultCallback resultCallback) {
        // Uses no cache: the string adapter is executed directly as a GET.
        boolean success = executeGet(request, new StringResultCallbackAdapter(resultCallback,
                callback));
        if (success) {
            addRequestTag(aTag, request.getRequestId());
        }
    }


    /**
     * 释放资源
     *
     * @param cancelRequest 是否取消请求，true:取消请求，false不取消请求
     */
    public void release(boolean cancelRequest) {
        // cancelRequest chooses between the inherited shutdownNow and shutdown.
        if (cancelRequest) {
            shutdownNow();
        } else {
            shutdown();
        }

        //移除请求标识
        if (requestTags != null) {
            // Each list is emptied as well as the map. The field is then set to null, so later
            // calls to addRequestTag, removeRequestTag and cancelRequests skip their work.
            Set<ContextProvider> keys = requestTags.keySet();

            for (ContextProvider key : keys) {
                List<Integer> tags = requestTags.get(key);

                if (tags != null) {
                    tags.clear();
                }
            }

            requestTags.clear();
            requestTags = null;
        }

        //清空缓存
        if (cache != null) {
            // The cache's contents are cleared before the reference is dropped.
            cache.clear();
            cache = null;
        }
    }

    /**
     * 参见方法{@link #get(ContextProvider, HttpRequest, RequestCallback, CacheCallback, HttpCacheLoadType)}
     */
    public <E extends Serializable, T extends Serializable> void get(ContextProvider aTag, HttpRequest request,
                                                                     RequestCallback requestCallback,
                                                                     ObjectCacheCallback<T, E> cacheCallback, HttpCacheLoadType loadType) {
        getWithExpiry(aTag, request, requestCallback, cacheCallback, loadType, -1);
    }

    /**
     * 参见方法{@link #getStringResult(ContextProvider, HttpRequest, RequestCallback, StringResultCallback)}
     */
    public <T extends Serializable, E extends Serializable> void get(ContextProvider aTag, HttpRequest
            request, RequestCallback requestCallback, ResultCallback<T, E> callbackInfo) {
        boolean success = executeGet(request, new ResultCallbackAdapter<>(
                callbackInfo, requestCallback));
        if (success) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * 参见方法{@link #getWithExpiry(ContextProvider, HttpRequest, RequestCallback, CacheCallback, HttpCacheLoadType, long)}
     */
    public <E extends Serializable, T extends Serializable> void getWithExpiry(ContextProvider aTag, HttpRequest request,
                                                                               RequestCallback callback,
                                                                               ObjectCacheCallback<T, E> cacheCallback, HttpCacheLoadType loadType,
                                                                               long cacheExpiry) {
        boolean isSuccess = executeCached(HttpRequestMethod.HTTP_GET, aTag, request, callback, cacheCallback, loadType,
                cacheExpiry);
        if (isSuccess) {
            addRequestTag(aTag, request.getRequestId());
        }
    }

    /**
     * Builds a GenericLoadTask from the cache callback, the request callback and the shared cache,
     * then runs it as a GET or a POST. A null loadType becomes USE_CACHE_UPDATE_CACHE, and a
     * cacheExpiry of 0 or below picks the constructor without expiry. Any method other than GET or
     * POST runs nothing and returns false.
     */
    protected <T extends Serializable, E extends Serializable> boolean executeCached(HttpRequestMethod method,
                                                                                     ContextProvider aTag, HttpRequest request, RequestCallback callback,
                                                                                     ObjectCacheCallback<T, E>
                                                                                             cacheCallback,
                                                                                     HttpCacheLoadType loadType, long cacheExpiry) {
        //如果有缓存配置
        GenericLoadTask<T, E> loadTask;

        if (loadType != null) {
            if (cacheExpiry > 0) {
                loadTask = new GenericLoadTask<>(cacheCallback, callback, cache, loadType, cacheExpiry);
            } else {
                loadTask = new GenericLoadTask<>(cacheCallback, callback, cache,
                        loadType);
            }
        } else {
            //没有配置缓存加载类型则默认使用USE_CACHE_UPDATE_CACHE
            if (cacheExpiry > 0) {
                loadTask = new GenericLoadTask<>(cacheCallback, callback, cache,
                        HttpCacheLoadType.USE_CACHE_UPDATE_CACHE, cacheExpiry);
            } else {
                loadTask = new GenericLoadTask<>(cacheCallback, callback, cache,
                        HttpCacheLoadType.USE_CACHE_UPDATE_CACHE);
            }
        }

        boolean success = false;
        if (method == HttpRequestMethod.HTTP_GET) {
            success = executeGet(request, loadTask);
        } else if (method == HttpRequestMethod.HTTP_POST) {
            success = executePost(request, loadTask);
        }
        return success;
    }

    /**
     * Makes the same choices as executeCached but builds a StringLoadTask for plain CacheCallback
     * results. For example, loadType null with cacheExpiry 60000 yields a task with
     * USE_CACHE_UPDATE_CACHE and expiry 60000, while cacheExpiry 0 yields one with no expiry.
     */
    protected boolean executeWithCallback(HttpRequestMethod method,
                                          ContextProvider aTag, HttpRequest request, RequestCallback callback,
                                          CacheCallback cacheCallback,
                                          HttpCacheLoadType loadType, long cacheExpiry) {
        //如果有缓存配置
        StringLoadTask stringLoadTask;
        if (loadType != null) {
            if (cacheExpiry > 0) {
                stringLoadTask = new StringLoadTask(cacheCallback, callback, cache, loadType,
                        cacheExpiry);
            } else {
                stringLoadTask = new StringLoadTask(cacheCallback, callback, cache, loadType);
            }
        } else {
            //没有配置缓存加载类型则默认使用USE_CACHE_UPDATE_CACHE
            if (cacheExpiry > 0) {
                stringLoadTask = new StringLoadTask(cacheCallback, callback, cache,
                        HttpCacheLoadType.USE_CACHE_UPDATE_CACHE, cacheExpiry);
            } else {
                stringLoadTask = new StringLoadTask(cacheCallback, callback, cache,
                        HttpCacheLoadType.USE_CACHE_UPDATE_CACHE);
            }
        }

        boolean success = false;
        if (method == HttpRequestMethod.HTTP_GET) {
            success = executeGet(request, stringLoadTask);
        } else if (method == HttpRequestMethod.HTTP_POST) {
            success = executePost(request, stringLoadTask);
        }

        return success;
    }

    @Override
    protected HttpCall createCall(HttpRequestMethod httpMethod, HttpRequest request, RequestBody body) {
        // A CacheRequestBody produces a CacheHttpCall that carries this manager and the body's
        // HttpCache and load type. Any other body falls through to the superclass call.
        if (body instanceof CacheRequestBody) {
            CacheRequestBody cacheRequestBody = (CacheRequestBody) body;
            return new CacheHttpCall(this, httpMethod, request, body, cacheRequestBody.getHttpCache(),
                    cacheRequestBody.getLoadType());
        }

        return super.createCall(httpMethod, request, body);
    }

    /**
     * Files requestTag under tag. A null tag, a null id or an already released manager make this a
     * no-op. Duplicate ids are appended rather than merged.
     */
    protected void addRequestTag(ContextProvider tag, Integer requestTag) {
        if (tag == null) {
            return;
        }

        if (requestTag == null) {
            return;
        }

        if (requestTags == null) {
            return;
        }

        if (requestTags.containsKey(tag)) {
            List<Integer> tags = requestTags.get(tag);
            if (tags != null) {
                tags.add(requestTag);
            } else {
                tags = new ArrayList<>();
                tags.add(requestTag);
            }
        } else {
            // Lists are CopyOnWriteArrayList so they can be iterated in cancelRequests while other
            // calls change them.
            List<Integer> tags = new CopyOnWriteArrayList<>();
            tags.add(requestTag);
            requestTags.put(tag, tags);
        }
    }

    /**
     * 移除对应的请求标识
     *
     * @param requestId 请求标识
     */
    private void removeRequestTag(Integer requestId) {
        // The owner of an id is not indexed, so every tag's list is scanned.
        if (requestId == null) {
            return;
        }
        // The field is read once into a local, so a release that sets it to null mid-scan cannot
        // cause a NullPointerException.
        Map<ContextProvider, List<Integer>> currentTags = requestTags;
        if (currentTags == null) {
            return;
        }
        Iterator<Map.Entry<ContextProvider, List<Integer>>> requestTagsIterator = currentTags.entrySet().iterator();
        while (requestTagsIterator.hasNext()) {
            List<Integer> requests = requestTagsIterator.next().getValue();
            if (requests == null || requests.isEmpty()) {
                // Null or empty lists are pruned whenever any request finishes.
                requestTagsIterator.remove();
                continue;
            }

            if (requests.contains(requestId)) {
                // requestId is an Integer, so this calls remove(Object) and removes the value, not
                // the element at that index. Removing 7 from [3, 7] leaves [3]. With duplicates
                // only the first match is removed.
                requests.remove(requestId);
                if (requests.isEmpty()) {
                    // The tag entry is dropped once its last id is gone.
                    requestTagsIterator.remove();
                }
            }
        }
    }

    /**
     * 取消对应的请求集合
     *
     * @param tag 当前tag对应请求过程中的Activity
     */
    public void cancelRequests(ContextProvider tag) {
        // Cancels each still-active request that was filed under tag, then forgets the tag.
        if (tag == null) {
            return;
        }
        if (requestTags != null && requestTags.containsKey(tag)) {
            List<Integer> reqIds = requestTags.get(tag);

            if (reqIds != null) {
                // The CopyOnWriteArrayList iterator walks a snapshot, so ids removed while the
                // loop runs do not cause an exception.
                for (Integer reqId : reqIds) {
                    // hasRequest skips ids that have already finished or are unknown.
                    if (reqId != null && hasRequest(reqId)) {
                        cancelRequest(reqId, true);
                    }
                }
                reqIds.clear();
            }

            // The entry is removed even when its list was null.
            requestTags.remove(tag);
        }
    }
}
