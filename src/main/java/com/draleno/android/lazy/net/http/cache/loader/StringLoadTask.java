/*
 * String loader that relays results to a CacheStringCallback and an optional RequestCallback on
 * the thread whose Looper its Handler was built on. Each incoming callback packs the request id, a
 * status and a {headers, data} array into a Message, and handleMessage unpacks it and calls the
 * receivers there. Start reaches only the listener. Intermediate results go to a
 * ProgressRequestCallback as progress but to the listener as onSuccess. The final success or error
 * reaches both receivers, after which the RequestCallback is dropped.
 */
package com.draleno.android.lazy.net.http.cache.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.draleno.android.lazy.net.http.cache.CachePolicy;
import com.draleno.android.lazy.net.http.cache.CacheStringCallback;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.net.request.callback.ProgressRequestCallback;
import com.draleno.android.net.request.RequestCallback;

import java.util.List;
import java.util.Map;

public class StringLoadTask extends AbstractStringLoadTask {

    /**
     * arg1 always carries the request id; arg2 carries 0 for start, 200 for progress and success,
     * and the error id for failure.
     */
    protected static final int MSG_START = 1;
	protected static final int MSG_PROGRESS = 2;
	protected static final int MSG_SUCCESS = 3;
	protected static final int MSG_FAILURE = 4;

    /**
     * No Looper is passed, so the Handler binds to the constructing thread's Looper; this object
     * must be created on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int requestId = msg.arg1;
            int statusCode = msg.arg2;

            int what = msg.what;
            if (what == MSG_START) {
                if (listener != null) {
                	listener.onStart(requestId);
                }
            } else if (what == MSG_PROGRESS) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                String result = (String) response[1];

                if (callback != null && callback instanceof ProgressRequestCallback) {
                    ((ProgressRequestCallback)callback).onProgress(requestId, result);
                }
                if (listener != null) {
                	// Intermediate text reaches the listener through the same onSuccess as the
                	// final result, so a listener can see onSuccess more than once per request.
                	listener.onSuccess(requestId, responseheaders, result);
                }
            } else if (what == MSG_SUCCESS) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                String result = (String) response[1];

                if (callback != null) {
                    callback.onSuccess(requestId, result);
                    callback.onFinish(requestId);
                    // Clearing the callback means it sees at most one terminal result, whichever
                    // of success or failure is handled first.
                    callback = null;
                }

                if (listener != null) {
                	listener.onSuccess(requestId, responseheaders, result);
                }
            } else if (what == MSG_FAILURE) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                String result = (String) response[1];

                if (callback != null) {
                    // Only the status-derived message reaches the RequestCallback; the error body
                    // goes to the listener.
                    callback.onFailure(requestId, statusCode, HttpError.getMessageByStatusCode(statusCode));
                    callback.onFinish(requestId);
                    callback = null;
                }

                if (listener != null) {
                	listener.onError(requestId, statusCode, responseheaders, result);
                }
            }
            super.handleMessage(msg);
        }

    };

    private CacheStringCallback listener;
    private RequestCallback callback;

    public StringLoadTask(CacheStringCallback listener, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this(listener, null, cachePolicy, loadType, maxAge);
    }

    public StringLoadTask(CacheStringCallback listener, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        this(listener, null, cachePolicy, loadType);
    }

    public StringLoadTask(CacheStringCallback listener, RequestCallback callback, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        super(cachePolicy, loadType);
        this.listener = listener;
        this.callback = callback;
    }

    public StringLoadTask(CacheStringCallback listener, RequestCallback callback, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        super(cachePolicy, loadType, maxAge);
        this.listener = listener;
        this.callback = callback;
    }

	public void deliverSuccess(int requestId, Map<String, List<String>> headers, String data) {
		// The handler stays set after this message is queued, so later messages can still be sent.
		handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, requestId, 200, new Object[] { headers, data }));
	}

    @Override
    public void onSuccess(int requestId, Map headers, Object data) {
        // Untyped entry for the final result; data is cast to String and sent as success.
        deliverSuccess(requestId, headers, (String) data);
    }

	@Override
	public void onStart(int requestId) {
		handler.sendMessage(handler.obtainMessage(MSG_START, requestId, 0));
	}

	@Override
	public void onSuccess(int requestId, Map<String, List<String>> headers, String data) {
		// This typed overload is the intermediate path: it queues progress, while the final result
		// arrives through the untyped onSuccess above.
		handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, requestId, 200,
				new Object[] { headers, data }));
	}

	@Override
	public void onError(int requestId, int errid, Map<String, List<String>> headers, String data) {
		handler.sendMessage(handler.obtainMessage(MSG_FAILURE, requestId, errid, new Object[] { headers, data }));
	}
}
