/*
 * Gets one request's outcome by its id: a converted result on success, or a code with a converted
 * error on failure.
 */
package com.draleno.android.core.http.response.handler;

/**
 * 响应结果的监听
 */
public interface ResponseListener<T, E> {

    void onSuccess(int requestId, T result);

    /**
     * @param errorCode 错误码(http状态码或本地错误类型)
     * @param error     失败的响应转换为E, E为String时为错误信息
     */
    void onFail(int requestId, int errorCode, E error);
}
