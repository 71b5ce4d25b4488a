/*
 * Events a DownloadHandler delivers on its own thread. Unlike TransferListener, progress gives the
 * total first, errors carry message text, and cancellation has its own method.
 */
package com.draleno.android.lazy.net.http.download;

public interface DownloadListener {

    void onFinish(final int messageId);

    void onError(final int messageId, final int statusCode, String error);

    void onProgress(final int messageId, final long totalBytes, final long bytesWritten);

    void onCancel(final int messageId);

    void onSpeed(final int messageId, final long speed);

    void onStart(final int messageId);
}
