package com.draleno.android.lazy.net.http.core;

import com.draleno.android.lazy.net.http.core.callback.TransferListener;
import com.draleno.android.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 下载任务: 响应体写入{@link Request#getPath()}, 进度、完成和错误交给{@link TransferListener}.
 * 写入先到临时文件, 完成后改名, 取消或出错时删除.
 */
public class TransferTask extends Task {

    private static final int BUFFER_SIZE = 8192;

    private final Request request;
    private TransferListener listener;

    public TransferTask(Request request, TransferListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public int execute(HttpURLConnection urlConnection, HttpRequest httpRequest) {
        int requestId = request.getRequestId();
        File target = new File(request.getPath());
        File temp = new File(target.getPath() + ".tmp");
        try {
            int statusCode = urlConnection.getResponseCode();
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            if (statusCode < 200 || statusCode >= 300) {
                onError(requestId, statusCode, headers, null);
                return statusCode;
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long total = urlConnection.getContentLength();
            long done = 0;
            InputStream in = urlConnection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    onProgress(requestId, total, done);
                }
            } finally {
                StreamUtils.closeQuietly(out);
                StreamUtils.closeQuietly(in);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
            onSuccess(requestId, headers, null);
            return statusCode;
        } catch (IOException e) {
            temp.delete();
            int errorCode = isCancelled() ? HttpError.CANCELLED : HttpError.getErrorCode(e);
            onError(requestId, errorCode, NO_HEADERS, null);
            return errorCode;
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * 下载以每个请求唯一的id回调(DownloadRegistry按它登记)
     */
    @Override
    public int callbackId(HttpRequest request) {
        return request.getRequestId();
    }

    @Override
    public void onStart(int messageId) {
        if (listener != null) {
            listener.onStart(messageId);
        }
    }

    /**
     * 已下载totalBytes中的downloadBytes
     */
    public void onProgress(int messageId, long totalBytes, long downloadBytes) {
        if (listener != null) {
            listener.onProgress(messageId, downloadBytes, totalBytes);
        }
    }

    @Override
    public void onSuccess(int messageId, Map<String, List<String>> headers, byte[] body) {
        if (listener != null) {
            listener.onFinish(messageId);
        }
    }

    @Override
    public void onError(int messageId, int statusCode, Map<String, List<String>> headers, byte[] body) {
        if (listener != null) {
            listener.onError(messageId, statusCode);
        }
    }

    @Override
    public void release() {
        super.release();
        listener = null;
    }
}
