/*
 * Extends RequestCallback with onProgress, which receives an interim Serializable value for a
 * request id before its final result.
 */
package com.draleno.android.net.request.callback;

import com.draleno.android.net.request.RequestCallback;

import java.io.Serializable;

/**
 * 接收中间结果(如先于网络结果交出的缓存数据)的请求回调
 */
public interface ProgressRequestCallback<T> extends RequestCallback<T> {

    void onProgress(int requestId, Serializable partial);
}
