package com.draleno.android.net.request;

/**
 * 这个类是本地缓存和http网络请求结果的公用回调接口
 * 
 */

public interface RequestCallback<T> {

    /**
     * 请求成功回调
     */
    void onSuccess(int requestId, T t);

    /**
     * 请求发生错误回调
     */
    void onFailure(int requestId, int stateCode, String errorMsg);

    /**
     * 任务结束时的回调
     */
    void onFinish(int requestId);
}
