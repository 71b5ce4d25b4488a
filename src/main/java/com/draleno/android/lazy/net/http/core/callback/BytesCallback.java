/*
 * Callbacks for a byte-array transfer keyed by id: start, speed and progress reports, then either
 * the success body or an error status with body.
 */
package com.draleno.android.lazy.net.http.core.callback;

public interface BytesCallback {

    void onStart(int id);

    void onError(final int id, final int statusCode, byte[] responseBody);

    void onSpeed(final int id, final long speed);

    void onProgress(final int id, final long totalBytes, final long downloadBytes);

    void onSuccess(final int id, byte[] responseBody);
}
