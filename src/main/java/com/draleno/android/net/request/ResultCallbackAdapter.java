/*
 * A concrete BaseLoadTask that adds no behavior, so a plain request can be given both callbacks
 * without writing a subclass.
 */
package com.draleno.android.net.request;

import com.draleno.android.net.request.base.BaseLoadTask;

import java.io.Serializable;

/**
 * 不经缓存的请求把结果交给ResultCallback和RequestCallback, 规则见{@link BaseLoadTask}
 */
public class ResultCallbackAdapter<T extends Serializable, E extends Serializable> extends BaseLoadTask<T, E> {

    public ResultCallbackAdapter(ResultCallback<T, E> resultCallback, RequestCallback requestCallback) {
        super(resultCallback, requestCallback);
    }
}
