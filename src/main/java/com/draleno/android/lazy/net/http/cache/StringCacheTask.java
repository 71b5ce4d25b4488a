package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.lazy.net.http.cache.loader.AbstractStringLoadTask;
import com.draleno.android.lazy.net.http.core.RequestBody;
import com.draleno.android.lazy.net.http.core.StringTask;
import com.draleno.android.lazy.net.http.core.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 带缓存的字符串任务, 缓存规则同{@link CacheObjectTask}
 */
public class StringCacheTask extends StringTask {

    private final AbstractStringLoadTask loadTask;
    private final CachePolicy cachePolicy;
    private final HttpCacheLoadType loadType;
    private final long maxAge;

    public StringCacheTask(AbstractStringLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        this(loadTask, cachePolicy, loadType, -1);
    }

    public StringCacheTask(AbstractStringLoadTask loadTask, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        super(loadTask);
        this.loadTask = loadTask;
        this.cachePolicy = cachePolicy;
        this.loadType = loadType;
        this.maxAge = maxAge;
    }

    @Override
    public RequestBody createBody() {
        return CacheRequestBody.of(this, cachePolicy, loadType);
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        if (cachePolicy != null && responseBody != null && getRequest() != null) {
            cachePolicy.put(getRequest(), responseBody, maxAge);
        }
        super.onSuccess(requestId, headers, responseBody);
    }

    @Override
    public boolean onCacheLoaded(int requestId, byte[] data, boolean isFinal) {
        String text = decodeBody(data, "UTF-8");
        if (isFinal) {
            ((ResponseCallback) loadTask).onSuccess(requestId, NO_HEADERS, text);
        } else {
            loadTask.onSuccess(requestId, NO_HEADERS, text);
        }
        return true;
    }
}
