/*
 * Connects TFEnvironment to DebugManager's environment editor. install copies every writable
 * String field into one EnvConfig, registers it as the only and current environment, and sets the
 * log upload options. When the editor reports a change, the listener writes the edited values back
 * into the same fields by reflection and recomputes the H5 addresses. Fields are found by their
 * modifiers, so a new public static String in TFEnvironment becomes editable with no change here.
 */
package com.bradeno.wallet.library.common.config;

import com.bradeno.wallet.library.h5.H5Urls;
import com.draleno.android.debug.DebugManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 调试版: 把 TFEnvironment 的各项设置交给调试界面编辑(DebugManager), 编辑后的值写回 TFEnvironment.
 */
public class TFEnvironmentDebug {

    /** 当前环境配置的名称 */
    public static final String ENV_NAME = "当前环境";

    public static void install(File logDirectory) {
        DebugManager.EnvConfig config = new DebugManager.EnvConfig(ENV_NAME, true);
        for (Field field : settingFields()) {
            try {
                // The cast holds because settingFields returns only String fields; a null setting
                // is stored as null.
                config.values.put(field.getName(), (String) field.get(null));
            } catch (IllegalAccessException ignored) {
            }
        }
        List<DebugManager.EnvConfig> configs = new ArrayList<>();
        configs.add(config);
        DebugManager.envConfigs = configs;
        DebugManager.currentEnvName = ENV_NAME;
        DebugManager.logDirectory = logDirectory;
        // These two come from the file through setting because they have no field, so the debug
        // screen cannot edit them.
        DebugManager.serverUrl = TFEnvironment.setting("logServerUrl");
        DebugManager.uploadPassword = TFEnvironment.setting("logUploadPassword");
        DebugManager.envChangeListener = new DebugManager.EnvChangeListener() {
            @Override
            public void onEnvChanged(DebugManager.EnvConfig changed) {
                for (Field field : settingFields()) {
                    // Only keys present in the edited config are written back; all other fields
                    // keep their current value.
                    if (changed.values.containsKey(field.getName())) {
                        try {
                            field.set(null, changed.values.get(field.getName()));
                        } catch (IllegalAccessException ignored) {
                        }
                    }
                }
                // H5 页面地址按 baseH5Url 重算
                H5Urls.init();
            }
        };
    }

    /** TFEnvironment 中可改写的设置项(public static 非 final 的 String 字段) */
    private static List<Field> settingFields() {
        List<Field> fields = new ArrayList<>();
        // getFields lists public fields only, so a non-public field never appears in the editor.
        for (Field field : TFEnvironment.class.getFields()) {
            int m = field.getModifiers();
            // Final constants such as SETTINGS_FILE are excluded because reflection cannot set
            // them.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == String.class) {
                fields.add(field);
            }
        }
        return fields;
    }
}
