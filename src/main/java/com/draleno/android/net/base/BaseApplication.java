/*
 * Sets up process-wide services in onCreate (the preference store, the density helper and the
 * network receiver). Subclasses supply the activity stack manager and the request manager, and
 * exitApp uses both to shut down.
 */
package com.draleno.android.net.base;

import android.app.Application;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.lazy.net.state.NetworkStateReceiver;
import com.draleno.android.net.request.CachedRequestManager;
import com.draleno.android.utils.DensityUtils;
import com.draleno.android.utils.StaticPrefs;

/**
 * 应用基类: 启动时初始化全局偏好存储(StaticPrefs)、屏幕密度工具与网络状态监听; 子类提供界面栈管理器与网络请求管理器.
 */
public abstract class BaseApplication extends Application {

    /** StaticPrefs 在进程内只能初始化一次 */
    private static boolean prefsInitialized;

    /** 偏好文件名 */
    public static final String PREFS_NAME = "tf_prefs";

    @Override
    public void onCreate() {
        super.onCreate();
        // The class lock and the static flag make StaticPrefs.init run at most once per process,
        // even if onCreate runs more than once.
        synchronized (BaseApplication.class) {
            if (!prefsInitialized) {
                StaticPrefs.init(getPackageName(), PREFS_NAME);
                prefsInitialized = true;
            }
        }
        DensityUtils.init(this);
        // Registration keeps only the first receiver, so repeated onCreate calls do not register
        // twice.
        NetworkStateReceiver.register(this);
    }

    /**
     * 退出应用; 结束进程时先取消并释放全部网络请求.
     */
    public void exitApp(Boolean shouldExitProcess) {
        // A null or false argument does nothing; the null check comes first so the Boolean can be
        // unboxed.
        if (shouldExitProcess != null && shouldExitProcess) {
            CachedRequestManager manager = getHttpDataManager();
            // A subclass may have no request manager; then only the activity stack is exited.
            if (manager != null) {
                manager.release(true);
            }
            getActivityStackManager().exitApp(this, true);
        }
    }

    /** 界面栈管理器 */
    public abstract LazyActivityManager getActivityStackManager();

    /** 网络请求管理器 */
    public abstract CachedRequestManager getHttpDataManager();
}
