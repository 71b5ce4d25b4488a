package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.StringTask;
import com.draleno.android.lazy.net.http.core.Task;

import java.util.List;
import java.util.Map;

/**
 * Response callback whose success and error bodies are both strings, handled by StringTask.
 */
public abstract class StringResponse implements ResponseCallback {
    @Override
    public Task createHandler() {
        return new StringTask(this);
    }

    /**
     * Raw ResponseCallback, so that a subclass may declare both the untyped onSuccess (the final
     * result) and a String onSuccess (an intermediate one); errors arrive typed as String.
     */
    public abstract void onError(int id, int statusCode, Map<String, List<String>> headers, String body);

    @Override
    public void onError(int id, int statusCode, Map headers, Object body) {
        onError(id, statusCode, (Map<String, List<String>>) headers, (String) body);
    }
}
