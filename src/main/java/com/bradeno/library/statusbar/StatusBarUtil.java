/*
 * Static helpers for status bar color, translucency and dark icons. detectStatusBarMode tries
 * setMiuiStatusBarDarkMode, then setMeizuStatusBarDarkIcon, then the API 23 light-status-bar flag,
 * and returns 1, 2, 3 or 0. Callers pass that number back to setStatusBarDarkMode and
 * resetStatusBarMode, which take the matching path. Both reflection-based setters report failure
 * by returning false instead of throwing.
 */
package com.bradeno.library.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param colorId 颜色
     */
    public static void setStatusBarColor2(Activity activity, @ColorInt int colorId) {
        // On API 21 and up, the window color is set directly. On API 19 and 20, the bar is made
        // translucent and a SystemBarTintManager draws the color behind it. Below 19, nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(colorId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(colorId);
        }
    }

    /**
     * 使状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Clears both translucent flags, lays content out behind the status and navigation
            // bars, then paints both bars transparent. The window's setStatusBarColor takes effect
            // only with the translucent-status flag cleared and the draws-bar-backgrounds flag
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏字体图标模式并处理版本兼容
     *
     * @param mode {@link #detectStatusBarMode(Activity)}的返回结果
     */
    public static void setStatusBarDarkMode(Activity activity, int mode) {
        // Modes 1 and 2 call the matching setter with dark set to true. Mode 3 sets the
        // light-status-bar and layout-fullscreen flags, replacing any other system UI flags. Any
        // other value does nothing.
        if (mode == 1) {
            setMiuiStatusBarDarkMode(activity.getWindow(), true);
        } else if (mode == 2) {
            setMeizuStatusBarDarkIcon(activity.getWindow(), true);
        } else if (mode == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 探测Miui、Flyme和原生模式并处理版本兼容
     *
     * @return 0表示失败, 1表示MIUI模式, 2表示Flyme模式, 3表示Android原生 >= 23模式
     */
    public static int detectStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Detection is not read-only: each successful branch already switches the bar to dark
            // icons, so resetStatusBarMode is needed to undo it.
            if (setMiuiStatusBarDarkMode(activity.getWindow(), true)) {
                return 1;
            }
            if (setMeizuStatusBarDarkIcon(activity.getWindow(), true)) {
                return 2;
            }
            // Reached only when both reflection setters fail, so at API 23 or later a device where
            // setMiuiStatusBarDarkMode succeeds still gets 1, not 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            }
        }
        return 0;
    }

    /**
     * 还原状态栏模式
     *
     * @param mode {@link #detectStatusBarMode(Activity)}的返回结果
     */
    public static void resetStatusBarMode(Activity activity, int mode) {
        if (mode == 1) {
            setMiuiStatusBarDarkMode(activity.getWindow(), false);
        } else if (mode == 2) {
            setMeizuStatusBarDarkIcon(activity.getWindow(), false);
        } else if (mode == 3) {
            // Passing 0 clears every system UI flag, including the layout flags set by
            // setTranslucentStatus.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置魅族状态栏黑色字体
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // If the platform's LayoutParams lacks either field, getDeclaredField throws, the
                // empty catch swallows it, and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only the dark bit and keeps the other bits. For example, value
                // 0b0110 with bit 0b0010 becomes 0b0100 when clearing.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams take effect only once written back with setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置小米状态栏黑色字体
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // Throws when this class is absent, which makes the method return false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlag = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Turning dark mode on passes the flag as both arguments; turning it off
                    // passes 0 with the flag as the second argument.
                    extraFlag.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlag.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
