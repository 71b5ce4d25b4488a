package com.draleno.android.lazy.net.http.core;

import com.draleno.android.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 一次请求的响应处理: 在线程池中读取连接的响应, 2xx交给onSuccess, 其它状态码和异常交给onError.
 * 子类把字节转换为回调需要的类型; 回调自行切换到主线程.
 */
public abstract class Task {

    protected static final Map<String, List<String>> NO_HEADERS = Collections.emptyMap();

    private volatile boolean cancelled;
    private String charset = "UTF-8";
    private HttpRequest request;
    private byte[] responseBody;

    /**
     * 读取已发出请求的连接的响应并分发结果
     *
     * @return http状态码, 或出错时的错误码
     */
    public int execute(HttpURLConnection urlConnection, HttpRequest request) {
        this.request = request;
        int requestId = callbackId(request);
        try {
            int statusCode = urlConnection.getResponseCode();
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            setCharsetFrom(urlConnection.getContentType());
            boolean success = statusCode >= 200 && statusCode < 300;
            InputStream in = success ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            byte[] body = null;
            if (in != null) {
                try {
                    body = StreamUtils.readAll(in);
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
            responseBody = body;
            if (cancelled) {
                onError(requestId, HttpError.CANCELLED, headers, null);
                return HttpError.CANCELLED;
            }
            if (success) {
                onSuccess(requestId, headers, body);
            } else {
                onError(requestId, statusCode, headers, body);
            }
            return statusCode;
        } catch (IOException e) {
            int errorCode = cancelled ? HttpError.CANCELLED : HttpError.getErrorCode(e);
            onError(requestId, errorCode, NO_HEADERS, null);
            return errorCode;
        } finally {
            urlConnection.disconnect();
        }
    }

    private void setCharsetFrom(String contentType) {
        if (contentType == null) {
            return;
        }
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.regionMatches(true, 0, "charset=", 0, 8) && part.length() > 8) {
                charset = part.substring(8).replace("\"", "");
            }
        }
    }

    /**
     * 回调中的requestId: 接口请求为请求标记(SignedRequest2为接口地址的字符串资源id, 页面据此区分结果)
     */
    public int callbackId(HttpRequest request) {
        return request.getTag();
    }

    public abstract void onStart(int requestId);

    public abstract void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody);

    public abstract void onError(int requestId, int statusCode, Map<String, List<String>> headers, byte[] errorBody);

    /**
     * 缓存命中时由{@link HttpCall}调用: isFinal为true时缓存即为结果, 否则先交出缓存再请求网络
     *
     * @return 缓存是否已交给回调
     */
    public boolean onCacheLoaded(int requestId, byte[] data, boolean isFinal) {
        if (isFinal) {
            onSuccess(requestId, NO_HEADERS, data);
        }
        return isFinal;
    }

    /**
     * 请求体, 缓存任务返回带缓存配置的{@link RequestBody}子类
     */
    public RequestBody createBody() {
        return new RequestBody(this);
    }

    public String getCharset() {
        return charset;
    }

    /**
     * 按字符集解码, 去掉开头的BOM
     */
    public String decodeBody(byte[] data, String charset) {
        if (data == null) {
            return null;
        }
        String text;
        try {
            text = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            text = new String(data);
        }
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text;
    }

    /**
     * 读到的响应体(成功或失败时的)
     */
    protected byte[] getResponseBody() {
        return responseBody;
    }

    /**
     * 正在执行的请求
     */
    public HttpRequest getRequest() {
        return request;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 请求结束后调用, 释放持有的对象
     */
    public void release() {
        request = null;
        responseBody = null;
    }
}
