package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.StringTask;
import com.draleno.android.lazy.net.http.core.Task;

/**
 * Response callback whose success and error bodies are both strings, handled by StringTask.
 */
public abstract class StringResponse implements ResponseCallback<String, String> {
    @Override
    public Task createHandler() {
        return new StringTask(this);
    }
}
