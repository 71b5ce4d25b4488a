/*
 * Adapts the response callbacks, which can arrive on any thread, by posting each one to a handler
 * on the main looper. At construction it resolves the concrete callback's ResultCallback type
 * arguments. getResponseClass reports those arguments so the body can be converted to T or E. Each
 * outcome runs its callbacks in one fixed order within a single posted runnable, so they cannot
 * interleave with other posted work.
 */
package com.draleno.android.net.request.base;

import android.os.Handler;
import android.os.Looper;

import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.lazy.net.http.core.callback.ObjectResponse;
import com.draleno.android.lazy.util.ResponseTypes;
import com.draleno.android.lazy.util.TypeUtils;
import com.draleno.android.net.request.RequestCallback;
import com.draleno.android.net.request.ResultCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 把请求结果在主线程交给{@link ResultCallback}和{@link RequestCallback}:
 * 成功时RequestCallback.onSuccess和ResultCallback.onSuccess, 失败时RequestCallback.onFailure(状态码对应的信息)和ResultCallback.onError,
 * 之后RequestCallback.onFinish. 响应转换为ResultCallback的类型参数T(成功)和E(失败).
 */
public abstract class BaseLoadTask<T extends Serializable, E extends Serializable> extends ObjectResponse<T, E> {

    /**
     * The handler is always bound to the main looper, so a task can be built on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResultCallback<T, E> resultCallback;
    private final RequestCallback requestCallback;
    /**
     * Example: for an anonymous new ResultCallback<User, Err>(){}, this field holds
     * ResultCallback<User, Err>. If the callback's class leaves the arguments unfilled, they stay
     * type variables and resolve to their bounds.
     */
    private final Type dataType;

    public BaseLoadTask(ResultCallback<T, E> resultCallback) {
        this(resultCallback, null);
    }

    public BaseLoadTask(ResultCallback<T, E> resultCallback, RequestCallback requestCallback) {
        this.resultCallback = resultCallback;
        this.requestCallback = requestCallback;
        this.dataType = resultCallback == null ? null
                : TypeUtils.getGenericSupertype(null, resultCallback.getClass(), ResultCallback.class);
    }

    public ResultCallback<T, E> getResultCallback() {
        return resultCallback;
    }

    public RequestCallback getRequestCallback() {
        return requestCallback;
    }

    /**
     * @param pos 0为成功的类型T, 1为失败的类型E
     */
    @Override
    public Class<?> getResponseClass(int pos) {
        if (dataType != null) {
            // If the resolved type is the bare ResultCallback class rather than a parameterized
            // type, getGenericClass returns null.
            return ResponseTypes.getGenericClass(dataType, pos);
        }
        // This fallback runs only without a result callback and reads this task's own superclass.
        // For example, StringResultCallbackAdapter extends BaseLoadTask<String, String> and gives
        // String, while ResultCallbackAdapter leaves T and E as variables, which resolve to their
        // Serializable bound.
        return ResponseTypes.getRawClass(getClass(), pos);
    }

    @Override
    public void onStart(final int id) {
        // Only the result callback hears about the start; the request callback is not told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onStart(id);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(final int id, final Map<String, List<String>> headers, final T body) {
        // In this order, onFinish always comes last, after both success callbacks have run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestCallback != null) {
                    requestCallback.onSuccess(id, body);
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(id, headers, body);
                }
                if (requestCallback != null) {
                    requestCallback.onFinish(id);
                }
            }
        });
    }

    @Override
    public void onError(final int id, final int statusCode, final Map<String, List<String>> headers, final E body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestCallback != null) {
                    // The request callback gets a message derived from the status code, while the
                    // converted error body E goes only to the result callback.
                    requestCallback.onFailure(id, statusCode, HttpError.getMessageByStatusCode(statusCode));
                }
                if (resultCallback != null) {
                    resultCallback.onError(id, statusCode, headers, body);
                }
                if (requestCallback != null) {
                    requestCallback.onFinish(id);
                }
            }
        });
    }
}
