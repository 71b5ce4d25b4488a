/*
 * Tracks one bitmap load for a cache key, holding a required callback and a state code that runs
 * from idle through queued, loading and decoded to done or failed. Only package code can change
 * the state, through setState, and each change reaches the callback. Cancel only sets a flag,
 * which is read back through isCanceled.
 */
package com.draleno.android.ui.bitmap;

public class BitmapRequest {

    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_DECODED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    private final CacheKey key;
    private final RequestCallback callback;

    /**
     * Volatile so a cancel or state change made on one thread is seen by others.
     */
    private volatile boolean canceled;
    private volatile int state;

    public BitmapRequest(CacheKey key, RequestCallback callback) {
        if (key == null) {
            throw new NullPointerException("Param source can not be null.");
        }
        if (callback == null) {
            throw new NullPointerException("Param callback can not be null.");
        }
        this.key = key;
        this.callback = callback;

        this.state = STATE_IDLE;
    }

    public void cancel() {
        canceled = true;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public int getState() {
        return state;
    }

    public CacheKey getKey() {
        return key;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Notifies only on a real change, so setting the same state twice fires the callback once, on
     * the calling thread.
     */
    void setState(int state) {
        if (this.state != state) {
            this.state = state;
            callback.onRequestStateChanged(this);
        }
    }

}
