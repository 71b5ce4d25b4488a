/*
 * Bridges transfer events to a DownloadListener and, when a context and intent are set, to
 * broadcasts. Each TransferListener method posts a Message to this Handler, so handleMessage calls
 * the listener on the thread whose Looper the handler was built with. The same event also goes out
 * straight away as a broadcast on the shared intent. Only progress messages to the listener are
 * throttled; broadcasts are sent on every call. createTask gives each Request a TransferTask that
 * reports back here, which closes the loop.
 */
package com.draleno.android.lazy.net.http.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.lazy.net.http.core.Request;
import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.lazy.net.http.core.TransferTask;
import com.draleno.android.lazy.net.http.core.callback.TransferListener;

public class DownloadHandler extends Handler implements TransferListener {
    /**
     * These codes serve both as Message.what and as the "status" extra in broadcasts.
     */
    protected static final int MSG_START = 0;
    protected static final int MSG_PROGRESS = 1;
    protected static final int MSG_SPEED = 2;
    protected static final int MSG_FINISH = 3;
    protected static final int MSG_ERROR = 4;
    protected static final int MSG_CANCEL = 5;
    private DownloadListener listener;
    /**
     * Time in ms of the last progress message sent; it starts at 0, so the first progress call
     * always passes the throttle.
     */
    private long lastReportTime;
    private Context context;
    private Intent intent;

    public DownloadHandler(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadHandler(Context context, Intent intent, DownloadListener listener) {
        this.context = context;
        this.intent = intent;
        this.listener = listener;
    }

    @Override
    public void onProgress(final int messageId, final long downloadBytes, final long totalBytes) {
        // 限制回调间隔为100ms
        long curTime = System.currentTimeMillis();
        // Calls at 1000, 1050 and 1120 ms send messages at 1000 and 1120. The 1050 call is dropped
        // for the listener but is still broadcast below.
        if (curTime - lastReportTime >= 100) {
            // Total is packed before downloaded, the order DownloadListener.onProgress takes,
            // while this method receives them the other way round.
            obtainMessage(MSG_PROGRESS, messageId, 0, new Object[]{totalBytes, downloadBytes}).sendToTarget();
            lastReportTime = curTime;
        }
        onProgressToBroadcastReceiver(messageId, downloadBytes, totalBytes);
    }

    private void onProgressToBroadcastReceiver(int messageId, long bytesWritten, long totalBytes) {
        // One intent is reused for every broadcast, so extras put by earlier events stay on it;
        // "status" tells receivers which event this is.
        if (intent != null && context != null) {
            intent.putExtra("status", MSG_PROGRESS);
            intent.putExtra("message_id", messageId);
            intent.putExtra("bytes_written", bytesWritten);
            intent.putExtra("bytes_total", totalBytes);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart(int messageId) {
        obtainMessage(MSG_START, messageId, 0).sendToTarget();
        onStartToBroadcastReceiver(messageId);
    }

    private void onStartToBroadcastReceiver(int messageId) {
        if (intent != null && context != null) {
            intent.putExtra("status", MSG_START);
            intent.putExtra("message_id", messageId);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 carries the id for every event. obj is null for start, finish and cancel, which is
        // fine because only the progress, speed and error cases index result.
        final int messageId = msg.arg1;
        final Object[] result = (Object[]) msg.obj;
        switch (msg.what) {
            case MSG_PROGRESS:
                if (listener != null) {
                    listener.onProgress(messageId, (Long) result[0], (Long) result[1]);
                }
                break;
            case MSG_START:
                if (listener != null) {
                    listener.onStart(messageId);
                }
                break;
            case MSG_SPEED:
                if (listener != null) {
                    listener.onSpeed(messageId, (Long) result[0]);
                }
                break;
            case MSG_FINISH:
                if (listener != null) {
                    listener.onFinish(messageId);
                }
                break;
            case MSG_ERROR:
                if (listener != null) {
                    // arg2 holds the status code that onError put in the message.
                    listener.onError(messageId, msg.arg2, (String) result[0]);
                }
                break;
            case MSG_CANCEL:
                if (listener != null) {
                    listener.onCancel(messageId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpeed(int messageId, long speed) {
        obtainMessage(MSG_SPEED, messageId, 0, new Object[]{speed}).sendToTarget();
        onSpeedToBroadcastReceiver(messageId, speed);
    }

    private void onSpeedToBroadcastReceiver(int messageId, long speed) {
        if (intent != null && context != null) {
            intent.putExtra("status", MSG_SPEED);
            intent.putExtra("message_id", messageId);
            intent.putExtra("download_speed", speed);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onFinish(int messageId) {
        obtainMessage(MSG_FINISH, messageId, 0).sendToTarget();
        onFinishToBroadcastReceiver(messageId);
    }

    private void onFinishToBroadcastReceiver(int messageId) {
        if (intent != null && context != null) {
            intent.putExtra("status", MSG_FINISH);
            intent.putExtra("message_id", messageId);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(int messageId, int statusCode) {
        // 状态码 7 表示下载被取消
        if (statusCode == 7) {
            // A cancellation reaches the listener as onCancel, with no status code or text.
            obtainMessage(MSG_CANCEL, messageId, 0).sendToTarget();
        } else {
            obtainMessage(MSG_ERROR, messageId, statusCode, new Object[]{HttpError.getMessageByStatusCode(statusCode)}).sendToTarget();
        }
        // This runs for cancellation too, so the broadcast has status MSG_ERROR, with
        // response_status holding the raw code.
        onErrorToBroadcastReceiver(messageId, statusCode);
    }

    private void onErrorToBroadcastReceiver(int messageId, int statusCode) {
        if (intent != null && context != null) {
            intent.putExtra("status", MSG_ERROR);
            intent.putExtra("message_id", messageId);
            intent.putExtra("response_status", statusCode);
            context.sendBroadcast(intent);
        }
    }

    /**
     * These setters can turn broadcasting on after construction; no broadcast is sent until both
     * context and intent are non-null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Task createTask(Request request) {
        // Each call builds a new task for the request that reports its events back to this
        // handler.
        return new TransferTask(request, this);
    }
}
