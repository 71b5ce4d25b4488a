/*
 * Extends an activity manager's stack with lookups keyed on the fragment class that a
 * CommonActivity reports as its root. Each lookup compares that fragment's fully qualified class
 * name with getRootFragmentClassName. Each public method first runs hasRootFragment over the whole
 * stack and returns false when there is no match. It then either pops down to the match or removes
 * only the match. All three throw NullPointerException when the inherited getActivityStack yields
 * null.
 */
package com.bradeno.library.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.draleno.android.lazy.framework.app.LazyActivityManager;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理类 方便对Activity的进行控制
 */
public class ActivityStackManager extends LazyActivityManager {

    /**
     * 根据rootFragment的类名弹出，关闭其以上的所有activity
     *
     * @param rootFragmentClass rootFragment的类名
     * @param extras            传给找到的activity的intent
     * @return 是否找到该activity
     */
    public boolean popToFragment(Class<? extends Fragment> rootFragmentClass, Intent extras) {
        Stack<Activity> activityStack = getActivityStack();
        if (activityStack == null) {
            throw new NullPointerException("activityStack is null");
        }
        // The precheck means the loop below reaches a match before the stack runs out, so popping
        // stops at that activity.
        if (!hasRootFragment(activityStack, rootFragmentClass)) {
            return false;
        }
        while (true) {
            // Pops from the top. For example, with A (root X) at the bottom, B above it and C on
            // top, popToFragment(X) finishes C, then B, then matches A.
            Activity activity = activityStack.pop();
            if (activity == null) {
                return false;
            }
            if (activity instanceof CommonActivity) {
                CommonActivity commonActivity = (CommonActivity) activity;
                if (rootFragmentClass.getName().equals(commonActivity.getRootFragmentClassName())) {
                    //把新的intent交给找到的activity
                    commonActivity.onNewIntent(extras);
                    // The match was already popped, so it is passed back to addActivity after it
                    // receives the new intent. Every activity popped before it, CommonActivity or
                    // not, is finished and not re-added.
                    addActivity(commonActivity);
                    return true;
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 根据rootFragment找到activity，移出栈并关闭它以requestCode启动的activity
     *
     * @param rootFragmentClass rootFragment的类名
     * @param requestCode       标识码
     * @return 找到该activity时为true
     */
    public boolean finishFragmentForResult(Class<? extends Fragment> rootFragmentClass, int requestCode) {
        Stack<Activity> activityStack = getActivityStack();
        if (activityStack == null) {
            throw new NullPointerException("activityStack is null");
        }
        if (!hasRootFragment(activityStack, rootFragmentClass)) {
            return false;
        }
        // A Stack iterates from the bottom (oldest) up, so if several activities share the root
        // fragment, the oldest one is the one removed.
        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            if (activity instanceof CommonActivity) {
                CommonActivity commonActivity = (CommonActivity) activity;
                if (rootFragmentClass.getName().equals(commonActivity.getRootFragmentClassName())) {
                    // Removing through the iterator avoids a ConcurrentModificationException on
                    // the Vector-backed stack.
                    iterator.remove();
                    // finishActivity closes the activity that this one started with
                    // startActivityForResult under requestCode. The found activity itself is only
                    // dropped from the stack, not finished.
                    activity.finishActivity(requestCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据rootFragment关闭当前activity
     *
     * @param rootFragmentClass rootFragment的类名
     * @return true 关闭该值为true
     */
    public boolean finishFragment(Class<? extends Fragment> rootFragmentClass) {
        Stack<Activity> activityStack = getActivityStack();
        if (activityStack == null) {
            throw new NullPointerException("activityStack is null");
        }
        if (!hasRootFragment(activityStack, rootFragmentClass)) {
            return false;
        }
        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            if (activity instanceof CommonActivity) {
                CommonActivity commonActivity = (CommonActivity) activity;
                if (rootFragmentClass.getName().equals(commonActivity.getRootFragmentClassName())) {
                    // This uses the same bottom-up search as finishFragmentForResult, but here the
                    // oldest matching activity itself is finished after removal. Activities above
                    // it are left alone.
                    iterator.remove();
                    activity.finish();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查看以该Fragment为rootFragment的activity是否在栈中
     *
     * @param activityStack     activity栈
     * @param rootFragmentClass rootFragment的类名
     * @return 是否存在
     */
    private boolean hasRootFragment(Stack<Activity> activityStack, Class<? extends Fragment> rootFragmentClass) {
        // A read-only scan. Entries that are not CommonActivity are skipped, since only
        // CommonActivity exposes a root fragment name.
        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            if (activity instanceof CommonActivity) {
                CommonActivity commonActivity = (CommonActivity) activity;
                if (rootFragmentClass.getName().equals(commonActivity.getRootFragmentClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


}
