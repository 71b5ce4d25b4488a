package com.draleno.android.debug;

import android.app.Activity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the debug screens, filled in by the application before TFDebugEntranceActivity is
 * opened: the selectable environment configs and the current one, the listener that applies a
 * chosen config, hooks called when the entrance screen is created and destroyed, the directory
 * the log files are listed from and the base URL logs are uploaded to (GetLog / SaveLog).
 */
public class DebugManager {

    /** Environment configs shown on the switch screen; null until the application adds them. */
    public static List<EnvConfig> envConfigs;

    /** Name of the config in use. */
    public static String currentEnvName;

    /** Told of the config in use when the switch screen is left. */
    public static EnvChangeListener envChangeListener;

    public static DebugContextListener createListener;
    public static DebugContextListener destroyListener;

    /** Directory of the log files (FileLogger's); the log list shows nothing while it is missing. */
    public static File logDirectory = new File("");

    /** Base URL of the log server, ending in "/". */
    public static String serverUrl;

    private DebugManager() {
    }

    /** One environment: its name, whether its values may be edited, and the values by key. */
    public static class EnvConfig {
        public String name;
        public boolean enabled;
        public Map<String, String> values = new LinkedHashMap<String, String>();

        public EnvConfig(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }
    }

    public interface EnvChangeListener {
        void onEnvChanged(EnvConfig config);
    }

    public interface DebugContextListener {
        void onActivityLifecycle(Activity activity);
    }
}
