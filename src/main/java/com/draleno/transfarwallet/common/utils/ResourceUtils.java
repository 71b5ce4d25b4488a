/*
 * Reads colour resources through ContextCompat, either from a given context or from the
 * application object.
 */
package com.draleno.transfarwallet.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bradeno.library.BradenoApplication;

/**
 * 资源读取
 */
public class ResourceUtils {

    /**
     * 从应用上下文读取颜色
     */
    public static int getColor(int resId) {
        // Uses the application, not an activity, so colours resolve without any activity theme.
        return getColor(BradenoApplication.getApplication(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
