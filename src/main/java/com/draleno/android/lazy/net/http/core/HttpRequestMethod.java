/*
 * Two request methods, each carrying the verb string that getName returns; for example, HTTP_POST
 * gives "POST".
 */
package com.draleno.android.lazy.net.http.core;

/**
 * 请求方式
 */
public enum HttpRequestMethod {
    HTTP_GET("GET"), HTTP_POST("POST");

    private final String name;

    HttpRequestMethod(String name) {
        this.name = name;
    }

    /**
     * HTTP方法名, 如"GET"
     */
    public String getName() {
        return name;
    }
}
