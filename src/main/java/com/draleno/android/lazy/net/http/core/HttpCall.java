/*
 * One request run on an executor. run marks the call as started, reports onStart and calls
 * execute, which subclasses can override to serve cache data. performRequest opens an
 * HttpURLConnection, lets the RequestBody write the request and the Task read the response, then
 * reports the result code to the manager. Whatever happens, finish tells the manager the request
 * ended and releases the task exactly once. cancel can run on another thread at the same time as
 * run, so the shared state is atomic or volatile.
 */
package com.draleno.android.lazy.net.http.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在线程池中执行的一次请求: 打开连接, 写出请求体, 由{@link Task}读取响应.
 * 结束(包括出错和取消)后通知{@link WebRequestManager#onRequestFinished(int)}.
 */
public class HttpCall implements Runnable {

    private final WebRequestManager manager;
    private final HttpRequestMethod method;
    private final HttpRequest request;
    private final RequestBody body;
    /**
     * 提交时的getUrl(), 供{@link WebRequestManager#isRunning(String)}比较
     */
    private final String url;
    /**
     * Set by whichever of run or cancel comes first, so a queued call that is cancelled before it
     * runs does no network work.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Guards finish so the manager and task are notified once, even if both run and cancel reach
     * it.
     */
    private final AtomicBoolean finished = new AtomicBoolean();
    private volatile boolean cancelled;
    /**
     * Published so that cancel on another thread can disconnect a connection in use.
     */
    private volatile HttpURLConnection connection;
    /**
     * Set through setFuture; cancel also cancels it.
     */
    private volatile Future<?> future;

    public HttpCall(WebRequestManager manager, HttpRequestMethod method, HttpRequest request, RequestBody body) {
        this.manager = manager;
        this.method = method;
        this.request = request;
        this.body = body;
        // Captured at construction, so later setUrl calls on the request do not change it.
        this.url = request.getUrl();
    }

    @Override
    public void run() {
        // A second run, or a run after cancel already claimed the call, returns at once.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        Task task = body.getTask();
        try {
            // onStart receives the task's callback id for the request, which may differ from the
            // request id.
            task.onStart(task.callbackId(request));
            execute(task);
        } finally {
            // In finally so the manager is told even if the task throws.
            finish();
        }
    }

    /**
     * 执行请求, 子类可在请求网络之前先读缓存
     */
    protected void execute(Task task) {
        performRequest(task);
    }

    /**
     * 请求网络
     */
    protected void performRequest(Task task) {
        HttpURLConnection urlConnection = null;
        try {
            // A cancel before connecting is reported as an error through the same path.
            if (cancelled) {
                throw new IOException("cancelled");
            }
            urlConnection = openConnection();
            connection = urlConnection;
            // The connection is stored before writing, so a cancel during the write can disconnect
            // it.
            body.writeTo(urlConnection, method, request);
        } catch (IOException e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // An IOException caused by cancel's disconnect is reported as CANCELLED instead of its
            // own error code.
            int errorCode = cancelled ? HttpError.CANCELLED : HttpError.getErrorCode(e);
            task.onError(task.callbackId(request), errorCode, Collections.emptyMap(), null);
            manager.onRequestResult(request, errorCode);
            return;
        }
        // The value returned by the task's execute becomes the request result passed to the
        // manager.
        manager.onRequestResult(request, task.execute(urlConnection, request));
    }

    private HttpURLConnection openConnection() throws IOException {
        // Records the method on the request, which reset() sets back to null.
        request.setMethod(method);
        String address;
        if (method == HttpRequestMethod.HTTP_GET) {
            address = request.getSignedUrl();
            if (!request.getParams().isEmpty()) {
                address += (address.indexOf('?') < 0 ? "?" : "&") + request.getParamString();
            }
        } else {
            // Other methods use the base URL, and the parameters go into the body written by the
            // RequestBody.
            address = request.getBaseUrl();
        }
        Proxy proxy = manager.getProxy();
        URL target = new URL(address);
        HttpURLConnection urlConnection = (HttpURLConnection) (proxy == null ? target.openConnection()
                : target.openConnection(proxy));
        urlConnection.setRequestMethod(method.getName());
        urlConnection.setConnectTimeout(request.getConnectTimeout());
        urlConnection.setReadTimeout(request.getReadTimeout());
        // Turns off HTTP-level caching, so any caching comes only from the cache classes.
        urlConnection.setUseCaches(false);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            urlConnection.setRequestProperty(header.getKey(), header.getValue());
        }
        return urlConnection;
    }

    /**
     * 取消请求: 尚未开始的不再执行, 正在执行的断开连接; 回调收到错误码{@link HttpError#CANCELLED}
     */
    public void cancel(boolean interrupt) {
        // Set first, so a running performRequest sees it and reports CANCELLED.
        cancelled = true;
        Task task = body.getTask();
        task.cancel();
        // Winning this CAS means run has not started and will return at once, so the cancel itself
        // reports the error and finishes.
        if (started.compareAndSet(false, true)) {
            // 还在队列中: 直接结束
            task.onError(task.callbackId(request), HttpError.CANCELLED, Collections.emptyMap(), null);
            finish();
        } else {
            // Otherwise the call is running or done; it is read into a local because another
            // thread can change the field, and disconnecting makes a blocked read or write fail.
            HttpURLConnection urlConnection = connection;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        Future<?> f = future;
        if (f != null) {
            // interrupt decides whether a worker thread that is running is interrupted.
            f.cancel(interrupt);
        }
    }

    private void finish() {
        if (finished.compareAndSet(false, true)) {
            manager.onRequestFinished(request.getRequestId());
            body.getTask().release();
        }
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public HttpRequestMethod getMethod() {
        return method;
    }

    public RequestBody getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
