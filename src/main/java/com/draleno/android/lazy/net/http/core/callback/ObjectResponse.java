/*
 * Base callback for responses typed as Serializable objects; createHandler passes this to a new
 * ObjectTask, and getResponseClass lets a subclass name the class to use for each HTTP status
 * code.
 */
package com.draleno.android.lazy.net.http.core.callback;

import com.draleno.android.lazy.net.http.core.ObjectTask;
import com.draleno.android.lazy.net.http.core.Task;

import java.io.Serializable;

public abstract class ObjectResponse<T extends Serializable, E extends Serializable> implements
        ResponseCallback<T, E> {

    public abstract Class<?> getResponseClass(int statusCode);

    @Override
    public Task createHandler() {
        return new ObjectTask<>(this);
    }
}
