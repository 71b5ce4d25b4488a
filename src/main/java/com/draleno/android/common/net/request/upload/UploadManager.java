/*
 * A process-wide singleton that pairs each POST request with the oldest registered response
 * handler, taken from a concurrent FIFO queue, and submits the pair through one shared
 * WebRequestManager. registerHandler must come before each execute.
 */
package com.draleno.android.common.net.request.upload;

import com.draleno.android.core.http.response.handler.BaseResponseHandler;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.WebRequestManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 上传: 以POST发送请求(有二进制参数时为multipart/form-data), 响应交给先前登记的处理器.
 * 每次execute使用最早登记且尚未使用的处理器.
 */
public class UploadManager {

    private static UploadManager instance;

    private final WebRequestManager requestManager = new WebRequestManager(2);
    /**
     * Handlers are used in registration order, one per execute; registering two and executing once
     * leaves the second waiting for the next request.
     */
    private final Queue<BaseResponseHandler<?, ?>> handlers = new ConcurrentLinkedQueue<>();

    /**
     * Lazy creation is synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * 登记下一次execute的响应处理器
     */
    public void registerHandler(BaseResponseHandler<?, ?> handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * @return 是否已提交; 没有登记处理器时不提交
     */
    public boolean execute(HttpRequest request) {
        // poll removes the handler before executePost runs, so the handler is used up even if the
        // request is not accepted.
        BaseResponseHandler<?, ?> handler = handlers.poll();
        if (handler == null) {
            return false;
        }
        return requestManager.executePost(request, handler);
    }
}
