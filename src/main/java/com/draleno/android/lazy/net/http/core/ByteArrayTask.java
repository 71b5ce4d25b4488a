/*
 * Passes the start, success and error events straight to a BytesResponse, with the response body
 * as raw bytes.
 */
package com.draleno.android.lazy.net.http.core;

import com.draleno.android.lazy.net.http.core.callback.BytesResponse;

import java.util.List;
import java.util.Map;

/**
 * 响应体原样以字节数组交给回调
 */
public class ByteArrayTask extends Task {

    /**
     * Receives every event; set in the constructor.
     */
    private BytesResponse callback;

    public ByteArrayTask(BytesResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int requestId) {
        callback.onStart(requestId);
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        callback.onSuccess(requestId, headers, responseBody);
    }

    @Override
    public void onError(int requestId, int statusCode, Map<String, List<String>> headers, byte[] errorBody) {
        callback.onError(requestId, statusCode, headers, errorBody);
    }
}
