/*
 * Receives events for one transfer keyed by messageId: start, speed, progress (downloaded bytes
 * before total), then finish or an error status. createTask builds the Task that runs a Request
 * and reports to this listener.
 */
package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.Request;
import com.draleno.android.lazy.net.http.core.Task;

public interface TransferListener{

    void onFinish(final int messageId);

    void onError(final int messageId, int status);

    void onSpeed(final int messageId, final long speed);

    void onProgress(final int messageId, final long downloadBytes, final long totalBytes);

    void onStart(final int messageId);

    Task createTask(Request request);
}
