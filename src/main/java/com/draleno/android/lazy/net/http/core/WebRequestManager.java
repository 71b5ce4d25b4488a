/*
 * Runs requests on a pool of daemon threads named http-1, http-2 and so on. Each submission builds
 * a Task from the callback or listener, wraps it with its RequestBody in an HttpCall, registers
 * the call under its request id, and hands it to the pool. The status queries and cancellation all
 * scan that registry, and onRequestFinished removes entries. The constructor registers with
 * NetworkStateReceiver; both shutdown methods unregister.
 */
package com.draleno.android.lazy.net.http.core;

import com.draleno.android.lazy.net.http.core.callback.ResponseCallback;
import com.draleno.android.lazy.net.http.core.callback.TransferListener;
import com.draleno.android.lazy.net.state.NetWorkUtil;
import com.draleno.android.lazy.net.state.NetworkStateReceiver;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * http请求管理器: 在线程池中用HttpURLConnection执行请求, 记录进行中的请求以便查询和取消.
 * 结果由各回调自行切换到主线程.
 */
public class WebRequestManager {

    private final ThreadPoolExecutor executor;
    /**
     * 进行中的请求, key为requestId
     */
    private final Map<Integer, HttpCall> calls = new ConcurrentHashMap<>();
    private volatile Proxy proxy;

    public WebRequestManager(int poolSize) {
        final AtomicInteger threadCount = new AtomicInteger();
        // Core and maximum are both poolSize and the queue is unbounded, so requests beyond
        // poolSize wait in the queue rather than being rejected.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "http-" + threadCount.incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
        NetworkStateReceiver.addObserver(this);
    }

    public boolean executeGet(HttpRequest request, ResponseCallback callback) {
        return execute(HttpRequestMethod.HTTP_GET, request, callback);
    }

    public boolean executePost(HttpRequest request, ResponseCallback callback) {
        return execute(HttpRequestMethod.HTTP_POST, request, callback);
    }

    /**
     * 下载: 以GET请求把响应写入request指定的文件
     */
    public boolean executeDownload(Request request, TransferListener listener) {
        if (request == null || listener == null) {
            return false;
        }
        // The TransferListener builds the Task from the request, and downloads always use GET.
        return submit(HttpRequestMethod.HTTP_GET, request, listener.createTask(request));
    }

    private boolean execute(HttpRequestMethod method, HttpRequest request, ResponseCallback callback) {
        if (request == null || callback == null) {
            return false;
        }
        return submit(method, request, callback.createTask());
    }

    private boolean submit(HttpRequestMethod method, HttpRequest request, Task task) {
        // After shutdown, nothing is registered and the caller gets false.
        if (executor.isShutdown()) {
            return false;
        }
        HttpCall call = createCall(method, request, task.createBody());
        // The call is registered before submission, so queries and cancelRequest can already see
        // it when it starts. If the pool rejects it, the entry is removed again.
        calls.put(request.getRequestId(), call);
        try {
            call.setFuture(executor.submit(call));
        } catch (RejectedExecutionException e) {
            calls.remove(request.getRequestId());
            return false;
        }
        return true;
    }

    protected HttpCall createCall(HttpRequestMethod httpMethod, HttpRequest request, RequestBody body) {
        return new HttpCall(this, httpMethod, request, body);
    }

    /**
     * 请求结束(成功、失败或取消)时调用
     */
    public void onRequestFinished(int requestId) {
        calls.remove(requestId);
    }

    /**
     * 请求经网络得到结果时调用
     *
     * @param statusCode http状态码, 或出错时的错误码(见{@link HttpError})
     */
    protected void onRequestResult(HttpRequest request, int statusCode) {
    }

    /**
     * 是否有该标记的请求正在进行
     */
    public boolean isRequesting(int tag) {
        for (HttpCall call : calls.values()) {
            // A linear scan over every in-progress call, downloads included.
            if (call.getRequest().getTag() == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有getUrl()为该地址的请求正在进行
     */
    public boolean isRunning(String url) {
        if (url == null) {
            return false;
        }
        for (HttpCall call : calls.values()) {
            if (url.equals(call.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有该requestId或标记的请求正在进行
     */
    public boolean hasRequest(Integer id) {
        if (id == null) {
            return false;
        }
        // The id is tried as a request id first, then as a tag, so one number can match either
        // kind.
        return calls.containsKey(id) || isRequesting(id);
    }

    /**
     * 取消requestId或标记为id的请求
     */
    public void cancelRequest(Integer id, boolean interrupt) {
        if (id == null) {
            return;
        }
        for (HttpCall call : calls.values()) {
            // Cancels every call whose request id or tag equals id, so a tag shared by several
            // requests cancels them all.
            if (call.getRequest().getRequestId() == id || call.getRequest().getTag() == id) {
                call.cancel(interrupt);
            }
        }
    }

    public void cancelRequest(int id) {
        cancelRequest(Integer.valueOf(id), true);
    }

    /**
     * 网络状态变化, 由{@link NetworkStateReceiver}通知
     */
    public void onNetworkChanged(NetWorkUtil.NetType netType) {
    }

    public void setCorePoolSize(int size) {
        // The maximum is raised first because setCorePoolSize may throw IllegalArgumentException
        // when the core size exceeds the maximum.
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
        }
        executor.setCorePoolSize(size);
    }

    public void setMaxPoolSize(int size) {
        // The maximum never drops below the current core size; for example, core 4 with size 2
        // gives a maximum of 4. This avoids the IllegalArgumentException that setMaximumPoolSize
        // throws below core.
        executor.setMaximumPoolSize(Math.max(size, executor.getCorePoolSize()));
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /**
     * 不再接受新请求, 已提交的请求继续执行
     */
    public void shutdown() {
        executor.shutdown();
        NetworkStateReceiver.removeObserver(this);
    }

    /**
     * 不再接受新请求, 并取消所有请求
     */
    public void shutdownNow() {
        // Calls are cancelled with interruption before the pool stops. Their entries stay in the
        // map until onRequestFinished removes them.
        for (HttpCall call : calls.values()) {
            call.cancel(true);
        }
        executor.shutdownNow();
        NetworkStateReceiver.removeObserver(this);
    }
}
