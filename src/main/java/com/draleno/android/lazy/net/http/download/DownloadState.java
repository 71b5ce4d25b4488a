/*
 * States held in DownloadInfo; the tracking task sets DOWNLOADING when a transfer starts.
 */
package com.draleno.android.lazy.net.http.download;

public enum DownloadState {
    DOWNLOAD_WAIT, DOWNLOADING, DOWNLOAD_PAUSE
}
