/*
 * Load task that passes the ResultCallback to its base class and supplies a new
 * JsonpResponseProcessor as its worker. As a result, each get or post through HttpClient gets
 * JSONP stripping and optional decryption.
 */
package com.bradeno.library.net.client;

import com.draleno.android.lazy.net.http.core.Task;
import com.draleno.android.net.request.base.BaseLoadTask;
import com.draleno.android.net.request.RequestCallback;
import com.draleno.android.net.request.ResultCallback;

import java.io.Serializable;

public class JsonRequest<T extends Serializable, E extends Serializable> extends BaseLoadTask<T,E> {


    public JsonRequest(ResultCallback<T, E> handler) {
        super(handler);
    }

    public JsonRequest(ResultCallback<T, E> handler, RequestCallback callback) {
        super(handler, callback);
    }

    @Override
    public Task createTask() {
        return new JsonpResponseProcessor<T,E>(this);
    }
}
