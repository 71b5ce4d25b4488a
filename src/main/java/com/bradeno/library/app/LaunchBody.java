package com.bradeno.library.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 一次页面启动的内容：以哪种方式、用哪个根Fragment、带什么参数打开CommonActivity
 */
public class LaunchBody {

    public enum LaunchType {
        /** 总是新开页面 */
        STANDARD,
        /** 栈中已有该页面时关闭其上所有页面并交给它处理，不新开 */
        SINGLE_TASK
    }

    static final String EXTRA_ROOT_FRAGMENT = "com.bradeno.library.app.root_fragment";
    static final String EXTRA_ROOT_ARGS = "com.bradeno.library.app.root_args";

    private final LaunchType launchType;
    private final Class<? extends Fragment> rootFragmentClass;
    private final Bundle args;

    public LaunchBody(LaunchType launchType, Class<? extends Fragment> rootFragmentClass, Bundle args) {
        this.launchType = launchType == null ? LaunchType.STANDARD : launchType;
        this.rootFragmentClass = rootFragmentClass;
        this.args = args;
    }

    public LaunchType getLaunchType() {
        return launchType;
    }

    public Class<? extends Fragment> getRootFragmentClass() {
        return rootFragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * 打开CommonActivity的Intent，参数同时放入extras，宿主把它们交给根Fragment
     */
    public Intent toIntent(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(EXTRA_ROOT_FRAGMENT, rootFragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ROOT_ARGS, args);
            intent.putExtras(args);
        }
        return intent;
    }
}
