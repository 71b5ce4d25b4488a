/*
 * Describes a request as its executors read it: ids for registering and cancelling, the URLs to
 * open, parameters, headers, body and timeouts. BinaryPart values among the parameters switch a
 * POST to multipart.
 */
package com.draleno.android.lazy.net.http.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一次http请求: 地址、参数、头部、请求体和超时, 由{@link WebRequestManager}执行
 */
public interface HttpRequest {

    /**
     * 每个请求对象唯一的标识(在途请求的登记与取消用它)
     */
    int getRequestId();

    /**
     * 请求的标记, 同一接口的请求标记相同, 用于判断该接口是否正在请求; 回调中的requestId即为此值
     * (页面按接口地址的字符串资源id区分结果)
     */
    int getTag();

    String getUrl();

    /**
     * 请求时实际打开的地址(GET请求)
     */
    String getSignedUrl();

    /**
     * 设置的地址本身, 不含子类在getUrl()/getSignedUrl()中附加的参数(POST请求打开此地址)
     */
    String getBaseUrl();

    /**
     * 正在执行的请求方式, 如"GET"或"POST"; 未执行时为null
     */
    String getMethod();

    void setMethod(HttpRequestMethod method);

    void putParam(String key, Object value);

    /**
     * RequestBody writes multipart parts in this map's iteration order, and ConcurrentHashMap does
     * not tie that order to insertion order.
     */
    ConcurrentHashMap<String, Object> getParams();

    /**
     * 参数拼接为key=value&key=value(值经URL编码), 不含二进制参数
     */
    String getParamString();

    Map<String, String> getHeaders();

    /**
     * POST请求体
     */
    String getBody();

    int getConnectTimeout();

    int getReadTimeout();

    void release();

    /**
     * 以multipart方式上传的二进制参数, 作为参数值放入{@link #putParam(String, Object)}
     */
    class BinaryPart {
        /**
         * Holds the array reference as given. RequestBody writes an empty part when data is null,
         * uses application/octet-stream when mimeType is null, and uses the parameter key when
         * fileName is null.
         */
        private final byte[] data;
        private final String mimeType;
        private final String fileName;

        public BinaryPart(byte[] data, String mimeType, String fileName) {
            this.data = data;
            this.mimeType = mimeType;
            this.fileName = fileName;
        }

        public byte[] getData() {
            return data;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
