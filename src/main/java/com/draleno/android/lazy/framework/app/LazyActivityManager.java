/*
 * Tracks open activities in one static stack shared by every instance. A push skips an activity
 * already present, removal works at any position, and the top is the latest push. Finishing all
 * calls finish on each activity not already finishing and then clears the stack.
 */
package com.draleno.android.lazy.framework.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈：进程内唯一，基类Activity在onCreate时入栈、onDestroy时出栈，
 * 因此任一管理器实例看到的都是同一个栈
 */
public class LazyActivityManager {

    private static final Stack<Activity> ACTIVITY_STACK = new Stack<>();

    protected Stack<Activity> getActivityStack() {
        return ACTIVITY_STACK;
    }

    /**
     * 入栈（已在栈中则不重复加入）
     */
    public void addActivity(Activity activity) {
        // contains compares with equals in a linear scan of the stack.
        if (activity != null && !ACTIVITY_STACK.contains(activity)) {
            ACTIVITY_STACK.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        ACTIVITY_STACK.remove(activity);
    }

    /**
     * 栈顶（当前）Activity，栈空时为null
     */
    public Activity getTopActivity() {
        return ACTIVITY_STACK.isEmpty() ? null : ACTIVITY_STACK.peek();
    }

    /**
     * 关闭栈中所有Activity并清空栈
     */
    public void finishAllActivities() {
        // Loops over a copy so that removals from the stack during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(ACTIVITY_STACK)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITY_STACK.clear();
    }

    /**
     * 只清空栈，不关闭Activity
     */
    public void clear() {
        ACTIVITY_STACK.clear();
    }

    /**
     * 退出应用：关闭所有Activity，exitProcess为true时结束进程
     */
    public void exitApp(Context context, Boolean exitProcess) {
        finishAllActivities();
        if (exitProcess != null && exitProcess) {
            // A null Boolean counts as false. The process is killed right after the finish calls,
            // whether or not the activities have been destroyed yet.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
