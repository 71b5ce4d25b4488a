/*
 * Decides whether an overlay permission request is made on this platform version and, when it is,
 * hands the request to FloatActivity, which answers through the given callback.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.content.Context;
import android.os.Build;

/**
 * Overlay permission before API 23: needed only from KitKat on (vendor ROMs gate
 * TYPE_SYSTEM_ALERT there); asked through FloatActivity, which reports back once.
 */
class OverlayPermissionCompat {
  private OverlayPermissionCompat() {
  }

  static boolean isRequestNeeded() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  static void request(Context context, PermissionCallback callback) {
    FloatActivity.requestFloatWindow(context, callback);
  }
}
