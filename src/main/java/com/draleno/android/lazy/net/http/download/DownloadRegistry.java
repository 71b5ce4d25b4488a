/*
 * Starts downloads into one directory and keeps a DownloadInfo per download id. The entry is
 * created in the DOWNLOAD_WAIT state before submission and dropped if WebRequestManager refuses
 * the download. Progress and results go through a TrackingDownloadHandler that is given this
 * registry.
 */
package com.draleno.android.lazy.net.http.download;

import com.draleno.android.lazy.net.http.core.Request;
import com.draleno.android.lazy.net.http.core.WebRequestManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载登记: 在下载目录中下载文件, 记录进行中的下载(完成或出错后移除, 取消的保留)
 */
public class DownloadRegistry {

    private final WebRequestManager requestManager;
    private final String downloadDir;
    private final Map<Integer, DownloadInfo> downloads = new ConcurrentHashMap<>();

    public DownloadRegistry(WebRequestManager requestManager, String downloadDir) {
        this.requestManager = requestManager;
        this.downloadDir = downloadDir;
    }

    /**
     * 下载url到下载目录中的fileName
     *
     * @return 下载的id(回调中的messageId), 未能提交时为-1
     */
    public int download(String url, String fileName, DownloadListener listener) {
        String path = new File(downloadDir, fileName).getPath();
        Request request = new Request(url, path);
        // The id comes from the Request, which passes url.hashCode() to its base class.
        // Downloading the same URL twice reuses the id, and the second entry replaces the first.
        int id = request.getRequestId();
        downloads.put(id, new DownloadInfo.Builder(id).setUrl(url).setPath(path).setFileName(fileName)
                .setState(DownloadState.DOWNLOAD_WAIT).build());
        // The caller gets -1 when executeDownload refuses, for example after the manager has been
        // shut down.
        if (!requestManager.executeDownload(request, new TrackingDownloadHandler(listener, this))) {
            downloads.remove(id);
            return -1;
        }
        return id;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the registry's entries.
     */
    public Map<Integer, DownloadInfo> getDownloads() {
        return downloads;
    }

    public DownloadInfo getDownload(int id) {
        return downloads.get(id);
    }

    public String getDownloadDir() {
        return downloadDir;
    }
}
