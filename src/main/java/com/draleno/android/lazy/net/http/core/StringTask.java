/*
 * Passes responses to a StringResponse as text, decoding success and error bodies with the charset
 * Task took from Content-Type (UTF-8 by default) and stripping a leading BOM. A null body arrives
 * as null.
 */
package com.draleno.android.lazy.net.http.core;

import com.draleno.android.lazy.net.http.core.callback.StringResponse;

import java.util.List;
import java.util.Map;

/**
 * 响应体按字符集解码为字符串交给回调
 */
public class StringTask extends Task {

    private StringResponse callback;

    public StringTask(StringResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int requestId) {
        callback.onStart(requestId);
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        callback.onSuccess(requestId, headers, decodeBody(responseBody, getCharset()));
    }

    @Override
    public void onError(int requestId, int statusCode, Map<String, List<String>> headers, byte[] errorBody) {
        callback.onError(requestId, statusCode, headers, decodeBody(errorBody, getCharset()));
    }
}
