/*
 * Holds debug-screen settings in public static fields that the app fills at startup and the debug
 * screens read, so all of them share one process-wide state with no synchronization. Each
 * environment config's map is edited in place by the screen, and the listener receives the chosen
 * config back.
 */
package com.draleno.android.debug;

import android.app.Activity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 调试界面的设置: 由应用在调试版启动时填入, 调试界面(TFDebugEntranceActivity 等)读取. 未设置的项为 null,
 * 入口界面据此提示.
 */
public class DebugManager {

    /** 可切换的环境配置 */
    public static List<EnvConfig> envConfigs;
    /** 当前环境配置的名称 */
    public static String currentEnvName;
    /** 离开环境切换界面时收到所选(并可能被编辑过)的配置 */
    public static EnvChangeListener envChangeListener;
    /** 调试入口界面创建 / 销毁时调用 */
    public static DebugContextListener createListener;
    public static DebugContextListener destroyListener;
    /** 日志文件目录(应用启动时填入, 各版本都有) */
    public static File logDirectory;
    /** 日志上传服务地址前缀(拼接 "SaveLog" / "GetLog?logName=...") */
    public static String serverUrl;
    /** 日志上传服务的口令(请求头 Password) */
    public static String uploadPassword;

    /**
     * 一套环境配置: 名称、是否可编辑, 以及各项的值(按加入顺序显示, 界面直接改写其中的值)
     */
    public static class EnvConfig {
        public final String name;
        public final boolean enabled;
        /**
         * The map passed in is stored as it is, so the screen's edits change that same map; final
         * fixes only the reference.
         */
        public final Map<String, String> values;

        public EnvConfig(String name, boolean enabled) {
            // Starts with an empty LinkedHashMap, which keeps insertion order for display.
            this(name, enabled, new LinkedHashMap<String, String>());
        }

        public EnvConfig(String name, boolean enabled, Map<String, String> values) {
            this.name = name;
            this.enabled = enabled;
            this.values = values;
        }
    }

    public interface EnvChangeListener {
        void onEnvChanged(EnvConfig config);
    }

    public interface DebugContextListener {
        void onActivityLifecycle(Activity activity);
    }
}
