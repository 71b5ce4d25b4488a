/*
 * Base request that holds the URL, tag, method, timeouts, headers and parameters. The form-encoded
 * body is built on first use and kept until a parameter change, setParamMap, clearBody or reset
 * clears it. Each instance gets a unique id from a counter shared across the process. getBaseUrl
 * and getSignedUrl both return the plain url here. The maps are concurrent ones, so different
 * threads can use them.
 */
package com.draleno.android.lazy.net.http.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求的基类: 参数以表单(key=value&...)的形式拼接, GET时附在地址后, POST时作为请求体
 */
public abstract class BaseHttpRequest implements HttpRequest {

    /**
     * Shared by all instances; the first id handed out is 1.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger();

    /**
     * Fixed per instance; unlike tag, setRequestCode does not change it.
     */
    private final int requestId = ID_GENERATOR.incrementAndGet();
    private int tag;
    private String url;
    private HttpRequestMethod method;
    /**
     * Cached body; null means it is rebuilt on the next getBody.
     */
    private String body;
    /**
     * Milliseconds, applied to the connection by HttpCall.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;
    /**
     * ConcurrentHashMap rejects null keys and values, which putParam filters out first; iteration
     * order is not insertion order, so the order of fields in the body can vary.
     */
    private final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    /**
     * @param tag 请求标记, 同一接口传同一个值(SignedRequest2传接口地址的字符串资源id)
     * @param url 请求地址
     */
    public BaseHttpRequest(int tag, String url) {
        this.tag = tag;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public int getTag() {
        return tag;
    }

    /**
     * 请求码: 替换构造时的标记, 在途检查(isRequesting)按它区分同一接口的不同请求
     */
    public void setRequestCode(int requestCode) {
        this.tag = requestCode;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public String getSignedUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method == null ? null : method.getName();
    }

    @Override
    public void setMethod(HttpRequestMethod method) {
        this.method = method;
    }

    /**
     * 空的key或值不加入参数
     */
    @Override
    public void putParam(String key, Object value) {
        // A null key or value is dropped instead of throwing.
        if (key != null && value != null) {
            params.put(key, value);
            // Clears the cached body so the next getBody includes the new value.
            clearBody();
        }
    }

    public void setParamMap(Map<String, Object> paramMap) {
        // Replaces all parameters; entries with a null key or value are skipped by putParam.
        params.clear();
        if (paramMap != null) {
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                putParam(entry.getKey(), entry.getValue());
            }
        }
        clearBody();
    }

    @Override
    public ConcurrentHashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public String getParamString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // BinaryPart values are left out of the form string.
            if (entry.getValue() instanceof BinaryPart) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                // Only values are URL-encoded, and keys go out as given; for example, the value "a
                // b" becomes "a+b".
                builder.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not reached in practice.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    public void addHeader(String name, String value) {
        // Null names or values are skipped, and a repeated name replaces the earlier value.
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBody() {
        // Built once and reused until it is cleared.
        if (body == null) {
            body = buildBody();
        }
        return body;
    }

    protected String buildBody() {
        return getParamString();
    }

    public void clearBody() {
        body = null;
    }

    /**
     * 重新执行前调用, 请求体将重新生成
     */
    public void reset() {
        // The method is cleared as well; HttpCall sets it again when it opens a connection.
        clearBody();
        method = null;
    }

    @Override
    public void release() {
        // Empties parameters and headers, so sending this request again would carry neither.
        params.clear();
        headers.clear();
        body = null;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
