/*
 * Reports overlay permission by asking Settings.canDrawOverlays from API 23 on and answering true
 * below it; checkGranted runs the same check for an activity.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps. Below API 23 the permission is granted at install.
 */
class OverlayPermissionUtil {
  private OverlayPermissionUtil() {
  }

  static boolean isGranted(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(context);
    }
    return true;
  }

  /**
   * Read after the system settings screen returns to the activity.
   */
  static boolean checkGranted(Activity activity) {
    return isGranted(activity);
  }
}
