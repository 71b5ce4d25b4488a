/*
 * Fixes BaseLoadTask's success and error types to String and passes both callbacks unchanged to
 * the base constructor.
 */
package com.draleno.android.net.request;

import com.draleno.android.net.request.base.BaseLoadTask;

/**
 * 字符串结果的{@link ResultCallbackAdapter}
 */
public class StringResultCallbackAdapter extends BaseLoadTask<String, String> {

    public StringResultCallbackAdapter(StringResultCallback resultCallback, RequestCallback requestCallback) {
        super(resultCallback, requestCallback);
    }
}
