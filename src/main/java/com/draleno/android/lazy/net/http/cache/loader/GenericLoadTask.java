/*
 * Serializable loader that forwards each result to a typed CacheResultCallback and, optionally, a
 * RequestCallback, on the thread whose Looper the Handler was created on. The public callbacks
 * only pack the request id, a status code and a {headers, data} array into a Message.
 * handleMessage unpacks it and calls the receivers. Start goes to the listener alone and
 * intermediate results become progress calls. The final success or error goes to both receivers,
 * after which the RequestCallback is dropped. The listener's runtime class also supplies the
 * generic type used by getResponseClass.
 */
package com.draleno.android.lazy.net.http.cache.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.draleno.android.lazy.net.http.cache.CachePolicy;
import com.draleno.android.lazy.net.http.cache.CacheResultCallback;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.core.HttpError;
import com.draleno.android.lazy.util.ResponseTypes;
import com.draleno.android.lazy.util.TypeUtils;
import com.draleno.android.net.request.callback.ProgressRequestCallback;
import com.draleno.android.net.request.RequestCallback;
import com.draleno.android.net.request.ResultCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 将结果回调给另一个结果接收器
 *
 */
public class GenericLoadTask<T extends Serializable, E extends Serializable> extends SerializableLoadTask {

	/**
	 * Message kinds. arg1 always carries the request id, and arg2 carries the status: 0 for start,
	 * 200 for progress and success, and the error id for failure.
	 */
	protected static final int MSG_START = 1;
	protected static final int MSG_PROGRESS = 2;
	protected static final int MSG_SUCCESS = 3;
	protected static final int MSG_FAILURE = 4;

    /**
     * The Handler is built with no Looper argument, so it binds to the constructing thread's
     * Looper and every receiver is called on that thread; construction needs a thread that has a
     * Looper.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int requestId = msg.arg1;
            int statusCode = msg.arg2;

            int what = msg.what;
            if (what == MSG_START) {
                // On start only the listener is told; the RequestCallback gets onFinish after its
                // result.
                if (listener != null) {
                	listener.onStart(requestId);
                }
            } else if (what == MSG_PROGRESS) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                Serializable result = (Serializable) response[1];

                if (callback != null && callback instanceof ProgressRequestCallback) {
                    ((ProgressRequestCallback)callback).onProgress(requestId, result);
                }
                if (listener != null) {
                	listener.onProgress(requestId, responseheaders, result);
                }
            } else if (what == MSG_SUCCESS) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                Serializable result = (Serializable) response[1];

                // The RequestCallback gets onSuccess, then onFinish, and is then cleared, so it
                // receives at most one terminal result even if another success or failure message
                // arrives.
                if (callback != null) {
                    callback.onSuccess(requestId, result);
                    callback.onFinish(requestId);
                    callback = null;
                }

                if (listener != null) {
                	listener.onSuccess(requestId, responseheaders, (T) result);
                }
            } else if (what == MSG_FAILURE) {
                Object[] response = (Object[]) msg.obj;
                Map<String, List<String>> responseheaders = (Map<String, List<String>>) response[0];
                Serializable result = (Serializable) response[1];

                if (callback != null) {
                    // The error text comes from the status code alone; the error body in result
                    // goes only to the listener.
                    callback.onFailure(requestId, statusCode, HttpError.getMessageByStatusCode(statusCode));
                    callback.onFinish(requestId);
                    callback = null;
                }

                if (listener != null) {
                	listener.onError(requestId, statusCode, responseheaders, (E) result);
                }
            }
            super.handleMessage(msg);
        }

    };

	private CacheResultCallback<T, E> listener;
	private RequestCallback callback;
    /**
     * Resolved once from the listener's runtime class against ResultCallback. It stays null
     * without a listener, and in that case getResponseClass does not read it.
     */
    private Type dataType;

	public GenericLoadTask(CacheResultCallback<T, E> listener, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        this(listener, null, cachePolicy, loadType, maxAge);
    }

	public GenericLoadTask(CacheResultCallback<T, E> listener, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
        this(listener, null, cachePolicy, loadType);
    }

    public GenericLoadTask(CacheResultCallback<T, E> listener, RequestCallback callback, CachePolicy cachePolicy, HttpCacheLoadType loadType) {
		super(cachePolicy, loadType);
		this.listener = listener;
        this.callback = callback;

        if(listener != null){
            dataType = TypeUtils.getGenericSupertype(null, listener.getClass(), ResultCallback.class);
        }
	}

    public GenericLoadTask(CacheResultCallback<T, E> listener, RequestCallback callback, CachePolicy cachePolicy, HttpCacheLoadType loadType, long maxAge) {
        super(cachePolicy, loadType, maxAge);
        this.listener = listener;
        this.callback = callback;

        if(listener != null){
            dataType = TypeUtils.getGenericSupertype(null, listener.getClass(), ResultCallback.class);
        }
    }

    public RequestCallback getCallback(){
        return callback;
    }

    public ResultCallback<T, E> getListener(){
        return listener;
    }

	public void deliverSuccess(int requestId, Map<String, List<String>> headers, T data) {
		// Clearing handler here does not stop this message, because obtainMessage already made the
		// handler its target.
		handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, requestId, 200, new Object[] { headers, data }));
		handler = null;
	}

    @Override
    public void onError(int requestId, int errid, Map headers, Object data) {
        // Untyped bridge: the error payload is cast to E and routed through the typed onError
        // below, which queues the failure message.
        onError(requestId, errid, headers, (E)data);
    }

    @Override
    public void onSuccess(int requestId, Map headers, Object data) {
        // Untyped entry for the final result, passed on as T to deliverSuccess.
        deliverSuccess(requestId, headers, (T)data);
    }

	@Override
    public Class<?> getResponseClass(int pos) {
        if(listener != null){
            // With a listener, the class comes from the listener's resolved generic type; without
            // one, it is read from this object's own class hierarchy instead.
            return ResponseTypes.getGenericClass(dataType, pos);
        }else{
            return ResponseTypes.getRawClass(getClass(), pos);
        }
    }

	@Override
	public void onStart(int requestId) {
		handler.sendMessage(handler.obtainMessage(MSG_START, requestId, 0));
	}

	@Override
	public void onSuccess(int requestId, Map headers, Serializable data) {
		// This overload's result is queued as progress, not as the final success; only
		// deliverSuccess and onError send terminal messages.
		handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, requestId, 200,
				new Object[] { headers, data }));
	}

	public void onError(int requestId, int errid, Map<String, List<String>> headers, E data) {
		handler.sendMessage(handler.obtainMessage(MSG_FAILURE, requestId, errid, new Object[] { headers, data }));
		handler = null;
	}

}
