/*
 * Response listener with success and failure callbacks, plus a third callback with the same
 * arguments as onSuccess.
 */
package com.bradeno.library.net;

/**
 * 响应回调
 * 
 */
public interface ResponseCallback {
    void onSuccess(int resultCode, BaseResponseModel result);

    void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response);

    /**
     * 获取缓存回调
     *
     * @param resultCode
     * @param result
     */
    void onLoadCache(int resultCode, BaseResponseModel result);
}
