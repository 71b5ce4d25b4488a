package com.bradeno.library.statusbar;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程相关的工具: 进程名、主进程名、应用是否在后台.
 */
public class NetworkUtil {

    /** 按进程号取进程名, 取不到时返回 null */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** 主进程名, 即应用的进程名(默认为包名) */
    public static String getMainProcessName(Context context) {
        return context.getApplicationInfo().processName;
    }

    /** 应用的主进程不在前台时为 true */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String mainProcess = getMainProcessName(context);
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(mainProcess)) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
