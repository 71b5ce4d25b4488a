/*
 * Turns raw response bytes into typed callback objects. The body is decoded with the charset Task
 * found, then ResponseTypes converts it into the callback's first declared class on success or its
 * second on failure. A successful reply whose BaseResponseModel code is not "0000" may be
 * re-parsed as the error class. A conversion failure turns a success into a DATA_ERROR.
 */
package com.draleno.android.lazy.net.http.core;

import com.draleno.android.lazy.net.http.core.callback.ObjectResponse;
import com.draleno.android.lazy.util.ResponseTypes;

import java.io.Serializable;
import com.bradeno.library.net.BaseResponseModel;

import java.util.List;
import java.util.Map;

/**
 * 把响应体转换为回调的类型: 成功时为第0个类型参数(T), 失败时为第1个(E).
 * 成功的响应体不能转换为T时, 按数据错误交给onError.
 */
public class ObjectTask<T extends Serializable, E extends Serializable> extends Task {

    private ObjectResponse<T, E> callback;

    public ObjectTask(ObjectResponse<T, E> callback) {
        this.callback = callback;
    }

    protected ObjectResponse<T, E> getCallback() {
        return callback;
    }

    @Override
    public void onStart(int requestId) {
        callback.onStart(requestId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        String text = decodeBody(responseBody, getCharset());
        T result;
        try {
            result = (T) ResponseTypes.toResponse(text, responseBody, callback.getResponseClass(0));
            // 业务失败的应答按错误类型E解析(界面在onFail中把模型转换为E)
            Class<?> errorClass = callback.getResponseClass(1);
            // Re-parses only when four things hold: the result is a BaseResponseModel, its code
            // differs from "0000", the error class is a distinct BaseResponseModel subtype, and
            // the result is not already that subtype. The unchecked cast to T does not fail at
            // runtime, so the callback then receives the E-typed object through onSuccess.
            if (result instanceof BaseResponseModel && !"0000".equals(((BaseResponseModel) result).getCode())
                    && errorClass != null && errorClass != BaseResponseModel.class
                    && BaseResponseModel.class.isAssignableFrom(errorClass) && !errorClass.isInstance(result)) {
                result = (T) ResponseTypes.toResponse(text, responseBody, errorClass);
            }
        } catch (RuntimeException e) {
            callback.onError(requestId, HttpError.DATA_ERROR, headers, toError(text, responseBody));
            return;
        }
        callback.onSuccess(requestId, headers, result);
    }

    @Override
    public void onError(int requestId, int statusCode, Map<String, List<String>> headers, byte[] errorBody) {
        callback.onError(requestId, statusCode, headers,
                toError(decodeBody(errorBody, getCharset()), errorBody));
    }

    /**
     * 失败的响应体转换为E, 不能转换时为null
     */
    @SuppressWarnings("unchecked")
    private E toError(String text, byte[] errorBody) {
        // Task passes a null body for cancellations and connection failures, so there is nothing
        // to convert and E is null.
        if (errorBody == null) {
            return null;
        }
        try {
            return (E) ResponseTypes.toResponse(text, errorBody, callback.getResponseClass(1));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 当前响应体的文本
     */
    public String getResponseString() {
        return decodeBody(getResponseBody(), getCharset());
    }
}
