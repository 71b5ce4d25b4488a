/*
 * Routes three View calls to the newest platform method the running Android version offers,
 * falling back to an older method, or to nothing, on earlier versions.
 */
package com.draleno.uilib.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewCompatHelper {
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewApi.setBackground(view, drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setLayerTypeCompat(View view, int layerType) {
        // Below Honeycomb the call does nothing, so the requested layer type is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombViewApi.setLayerType(view, layerType);
        }
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanViewApi.postOnAnimation(view, runnable);
        } else {
            // Integer division gives 1000 / 60 = 16 ms, about one frame at 60 fps, as the delay
            // before the runnable runs.
            view.postDelayed(runnable, 1000L / 60L);
        }
    }

    /**
     * Newer API calls sit in nested classes so they run only after the version checks above pass.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class JellyBeanViewApi {
        public static void setBackground(View view, Drawable drawable) {
            view.setBackground(drawable);
        }

        public static void postOnAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class HoneycombViewApi {
        public static void setLayerType(View view, int layerType) {
            // A null Paint leaves the layer with default paint settings.
            view.setLayerType(layerType, null);
        }
    }
}
