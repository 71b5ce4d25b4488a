package com.draleno.android.net.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 结果回调
 */

public interface ResultCallback<T extends Serializable, E extends Serializable> {
    /**
     * 任务开始时的回调
     */
    void onStart(int requestId);

    /**
     * 请求成功回调
     */
    void onSuccess(int requestId, Map<String, List<String>> responseHeaders, T result);

    /**
     * 请求发生错误回调
     *
     * @param requestId requestId
     * @param errorCode 错误码
     * @param errorInfo 服务器运行时的错误信息
     */
    void onError(int requestId, int errorCode, Map<String, List<String>> responseHeaders, E errorInfo);
}
