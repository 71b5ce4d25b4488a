/*
 * Opens fragment pages by wrapping the fragment class and arguments in a LaunchBody and starting
 * the Intent it builds. Every overload ends in startActivity or startActivityForResult on the
 * object passed in. Only the LaunchType overload can reuse an existing page through
 * ActivityStackManager instead of starting a new one. The short overloads pass null arguments.
 */
package com.bradeno.wallet.library.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradeno.library.app.ActivityStackManager;
import com.bradeno.library.app.LaunchBody;

/**
 * 以Fragment为页面打开CommonActivity：launch普通打开，launchForResult带请求码打开，
 * LaunchType.SINGLE_TASK时若该页面已在栈中，则关闭其上的页面并把新Intent交给它
 */
public class ActivityLauncher {

    public static void launch(Context from, Class<? extends Fragment> fragmentClass) {
        launch(from, fragmentClass, null);
    }

    public static void launch(Context from, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new LaunchBody(LaunchBody.LaunchType.STANDARD, fragmentClass, args).toIntent(from);
        // Starting an activity from a non-Activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void launch(Fragment from, Class<? extends Fragment> fragmentClass) {
        launch(from, fragmentClass, null);
    }

    public static void launch(Fragment from, Class<? extends Fragment> fragmentClass, Bundle args) {
        // The Intent is built against getActivity(), which is null while the fragment is detached.
        from.startActivity(new LaunchBody(LaunchBody.LaunchType.STANDARD, fragmentClass, args).toIntent(from.getActivity()));
    }

    public static void launch(LaunchBody.LaunchType launchType, Activity from, Class<? extends Fragment> fragmentClass, Bundle args) {
        LaunchBody body = new LaunchBody(launchType, fragmentClass, args);
        Intent intent = body.toIntent(from);
        // The switch reads the type back from the body rather than from the argument.
        switch (body.getLaunchType()) {
            case SINGLE_TASK:
                // If popToFragment reports that it handled the page, nothing new starts. Otherwise
                // control falls through to a normal start, so SINGLE_TASK also works when the page
                // is not open yet.
                if (new ActivityStackManager().popToFragment(fragmentClass, intent)) {
                    return;
                }
                break;
            default:
                break;
        }
        from.startActivity(intent);
    }

    public static void launchForResult(int requestCode, Activity from, Class<? extends Fragment> fragmentClass) {
        launchForResult(requestCode, from, fragmentClass, null);
    }

    public static void launchForResult(int requestCode, Activity from, Class<? extends Fragment> fragmentClass, Bundle args) {
        // Result launches always use STANDARD, so a result request never reuses an existing page.
        from.startActivityForResult(new LaunchBody(LaunchBody.LaunchType.STANDARD, fragmentClass, args).toIntent(from), requestCode);
    }

    public static void launchForResult(int requestCode, Fragment from, Class<? extends Fragment> fragmentClass) {
        launchForResult(requestCode, from, fragmentClass, null);
    }

    public static void launchForResult(int requestCode, Fragment from, Class<? extends Fragment> fragmentClass, Bundle args) {
        // Started through the fragment, so the result comes back to the fragment's
        // onActivityResult.
        from.startActivityForResult(new LaunchBody(LaunchBody.LaunchType.STANDARD, fragmentClass, args).toIntent(from.getActivity()), requestCode);
    }
}
