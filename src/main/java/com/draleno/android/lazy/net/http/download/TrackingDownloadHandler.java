/*
 * A DownloadHandler that also keeps a DownloadRegistry current. createTask builds a
 * TrackingTransferListener, which updates the registry for each event before passing it on.
 */
package com.draleno.android.lazy.net.http.download;

import android.content.Context;
import android.content.Intent;

import com.draleno.android.lazy.net.http.core.Request;
import com.draleno.android.lazy.net.http.core.Task;

public class TrackingDownloadHandler extends DownloadHandler {
    /**
     * This may be null; the task checks for null before each registry update.
     */
    private DownloadRegistry tracker;

    public TrackingDownloadHandler(DownloadListener listener, DownloadRegistry tracker) {
        super(listener);
        this.tracker = tracker;
    }

    @Override
    public Task createTask(Request request) {
        return new TrackingTransferListener(request, this, tracker);
    }

    public TrackingDownloadHandler(Context context, Intent intent, DownloadListener listener, DownloadRegistry tracker) {
        super(context, intent, listener);
        this.tracker = tracker;
    }
}
