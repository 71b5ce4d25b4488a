/*
 * Transfer task that mirrors each download's state into a DownloadRegistry before handing the
 * event to TransferTask. Start marks the entry DOWNLOADING, and progress copies both byte counts.
 * Success removes the entry, and errors remove it unless the download was cancelled. All updates
 * are skipped once release has dropped the registry.
 */
package com.draleno.android.lazy.net.http.download;

import com.draleno.android.lazy.net.http.core.Request;
import com.draleno.android.lazy.net.http.core.TransferTask;
import com.draleno.android.lazy.net.http.core.callback.TransferListener;

import java.util.List;
import java.util.Map;

public class TrackingTransferListener extends TransferTask {

    private DownloadRegistry tracker;

    public TrackingTransferListener(Request request, TransferListener listener, DownloadRegistry tracker) {
        super(request, listener);
        this.tracker = tracker;
    }

    @Override
    public void onStart(int messageId) {
        if (tracker != null && tracker.getDownloads() != null)
            tracker.getDownload(messageId).setState(DownloadState.DOWNLOADING);
        super.onStart(messageId);
    }

    @Override
    public void onProgress(int messageId, long totalBytes, long downloadBytes) {
        // This checks the entry itself, so progress for an id missing from the registry is still
        // passed on but not recorded.
        if (tracker != null && tracker.getDownload(messageId) != null) {
            tracker.getDownload(messageId).setBytesDownloaded(downloadBytes);
            tracker.getDownload(messageId).setTotalBytes(totalBytes);
        }
        super.onProgress(messageId, totalBytes, downloadBytes);
    }

    @Override
    public void onSuccess(int messageId, Map<String, List<String>> headers, byte[] body) {
        // A finished download is removed, by messageId, from the collection getDownloads returns.
        if (tracker != null && tracker.getDownloads() != null)
            tracker.getDownloads().remove(messageId);
        super.onSuccess(messageId, headers, body);
    }

    @Override
    public void onError(int messageId, int statusCode, Map<String, List<String>> headers, byte[] body) {
        // 状态码 7 表示取消，取消时保留下载记录
        if (statusCode != 7 && tracker != null && tracker.getDownloads() != null)
            tracker.getDownloads().remove(messageId);
        super.onError(messageId, statusCode, headers, body);
    }

    @Override
    public void release() {
        // Parent cleanup runs first; clearing tracker afterwards makes any later callback skip the
        // registry through its null checks.
        super.release();
        tracker = null;
    }
}
