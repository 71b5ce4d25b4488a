/*
 * Keeps the last 100 non-empty job ids in a fair bounded queue and drops the oldest one when the
 * queue is full, so callers can check whether an id was seen recently.
 */
package app.util;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;

public final class RecentMessages {

    private static final int MAX_SIZE = 100;

    private static ArrayBlockingQueue<String> recent = new ArrayBlockingQueue<String>(MAX_SIZE, true);

    public static void add(String jobId) {
        if (TextUtils.isEmpty(jobId)) {
            return;
        }
        if (recent.size() == MAX_SIZE) {
            recent.poll();
        }
        recent.add(jobId);
    }

    public static boolean contains(String jobId) {
        if(TextUtils.isEmpty(jobId)){
            // Null or empty ids are reported as already seen.
            return true;
        }
        return recent.contains(jobId);
    }
}
