/*
 * Binds a byte[] response callback to a ByteArrayTask: createHandler builds a new task each call,
 * handing it this callback.
 */
package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.ByteArrayTask;
import com.draleno.android.lazy.net.http.core.Task;

public abstract class BytesResponse implements ResponseCallback<byte[], byte[]> {
    @Override
    public Task createHandler() {
        return new ByteArrayTask(this);
    }
}
