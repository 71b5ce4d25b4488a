/*
 * Takes raw response bytes from the network side and posts them to the main thread. There,
 * handleSuccess converts the body to T, or handleFailure converts an error body to E, before the
 * listener is called. T and E are read at construction from the concrete subclass's generic
 * supertype. A success body that fails to convert is rerouted to handleFailure with DATA_ERROR.
 */
package com.draleno.android.core.http.response.handler;

import android.os.Handler;
import android.os.Looper;

import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.lazy.net.http.core.callback.BytesResponse;
import com.draleno.android.lazy.util.ResponseTypes;
import com.draleno.android.lazy.util.TypeUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 字节响应在主线程转换为ResponseListener的类型: 成功为T(handleSuccess), 失败为E(handleFailure).
 * 类型取自子类写出的类型参数.
 */
public abstract class BaseResponseHandler<T, E> extends BytesResponse {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResponseListener<T, E> listener;
    private final Type handlerType;

    public BaseResponseHandler(ResponseListener<T, E> listener) {
        this.listener = listener;
        // Type arguments are looked up from getClass(), the runtime subclass, so a subclass must
        // write them out for conversion to have a target class.
        this.handlerType = TypeUtils.getGenericSupertype(null, getClass(), BaseResponseHandler.class);
    }

    public ResponseListener<T, E> getListener() {
        return listener;
    }

    public String getCharset() {
        return "UTF-8";
    }

    /**
     * 失败结果的类型(E)
     */
    public Class<?> getResponseType() {
        // Index 1 is E; handleSuccess reads index 0 for T.
        return ResponseTypes.getGenericClass(handlerType, 1);
    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onSuccess(final int id, Map<String, List<String>> headers, final byte[] body) {
        // Posting keeps every listener call on the main thread, in the order the responses
        // arrived, whatever thread delivered them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleSuccess(id, body);
            }
        });
    }

    @Override
    public void onError(final int id, final int statusCode, Map<String, List<String>> headers, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFailure(id, statusCode, body);
            }
        });
    }

    /**
     * 响应体转换为T交给onSuccess, 不能转换时按数据错误交给handleFailure
     */
    @SuppressWarnings("unchecked")
    protected void handleSuccess(int requestId, byte[] data) {
        T result;
        try {
            // Any RuntimeException during conversion, such as a parse error, turns a successful
            // HTTP response into a failure with HttpError.DATA_ERROR and the same bytes.
            result = (T) ResponseTypes.toResponse(decode(data), data, ResponseTypes.getGenericClass(handlerType, 0));
        } catch (RuntimeException e) {
            handleFailure(requestId, HttpError.DATA_ERROR, data);
            return;
        }
        if (listener != null) {
            // Conversion runs even when there is no listener, so conversion errors still reach
            // handleFailure, which then returns at once.
            listener.onSuccess(requestId, result);
        }
    }

    /**
     * 失败的响应体转换为E交给onFail; E为String而没有响应体时为错误码对应的信息
     */
    @SuppressWarnings("unchecked")
    protected void handleFailure(int requestId, int code, byte[] data) {
        if (listener == null) {
            return;
        }
        Class<?> errorType = getResponseType();
        E error = null;
        if (data == null) {
            // Without a body, error is set to the code's message only when E is unknown or can
            // hold a String, such as String or Object; otherwise it stays null.
            if (errorType == null || errorType.isAssignableFrom(String.class)) {
                error = (E) HttpError.getMessageByStatusCode(code);
            }
        } else {
            try {
                error = (E) ResponseTypes.toResponse(decode(data), data, errorType);
            } catch (RuntimeException e) {
                // An error body that cannot be converted to E gives a null error, and onFail still
                // runs with the code.
                error = null;
            }
        }
        listener.onFail(requestId, code, error);
    }

    private String decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // getCharset can be overridden; if the name is not supported, the platform default
            // charset is used instead.
            return new String(data, getCharset());
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
