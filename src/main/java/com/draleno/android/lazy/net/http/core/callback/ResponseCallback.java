package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.Task;

import java.util.List;
import java.util.Map;

/**
 * Response callback in which T is the success body type and E is the error body type.
 */
public interface ResponseCallback<T, E> {

    void onStart(int id);

    void onError(final int id, final int statusCode, Map<String, List<String>> headers, E body);

    void onSuccess(final int id, Map<String, List<String>> headers, T body);

    /**
     * Returns the Task that parses the response into T and E for this callback.
     */
    Task createHandler();

    /**
     * The Task the manager runs; subclasses that use another processor override this.
     */
    default Task createTask() { return createHandler(); }
}
