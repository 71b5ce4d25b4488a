/*
 * Requests the overlay-draw permission and delivers the outcome to every caller that asked while
 * the request was open. requestFloatWindow answers at once when OverlayPermissionUtil reports the
 * permission granted. Otherwise the first caller creates the pending list and the shared callback
 * and starts this Activity, and later callers only join the list. onCreate opens the system
 * overlay settings screen on API 23 and above. onActivityResult then checks the permission, runs
 * the shared callback, which notifies and drops the list, and finishes.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class FloatActivity extends Activity {
  private static PermissionCallback sharedCallback;
  private static List<PermissionCallback> pendingCallbacks;
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // requestOverlayPermission uses this same request code; results for any other code only finish
    // the Activity.
    if (requestCode == 756232212) {
      if (OverlayPermissionUtil.checkGranted(this)) {
        sharedCallback.onGranted();
      } else {
        sharedCallback.onFail();
      }
    }
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 23) {
      requestOverlayPermission();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  private void requestOverlayPermission() {
    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    // The package: URI points the settings screen at this app's own entry.
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivityForResult(intent, 756232212);
  }
  /**
   * Synchronized on the class so the null check and the list creation cannot interleave between
   * callers on different threads.
   */
  static synchronized void requestFloatWindow(Context context, PermissionCallback callback) {
    if (OverlayPermissionUtil.isGranted(context)) {
      callback.onGranted();
      return;
    }
    // Only the first pending request opens the permission screen; later ones wait for its result
    if (pendingCallbacks == null) {
      pendingCallbacks = new ArrayList<>();
      sharedCallback = new PermissionCallback() {
        @Override public void onGranted() {
          for (PermissionCallback pending : pendingCallbacks) {
            pending.onGranted();
          }
          pendingCallbacks.clear();
          // Resetting the list to null lets the next request open a fresh permission screen.
          pendingCallbacks = null;
        }

        @Override public void onFail() {
          for (PermissionCallback pending : pendingCallbacks) {
            pending.onFail();
          }
          pendingCallbacks.clear();
          pendingCallbacks = null;
        }
      };
      Intent intent = new Intent(context, FloatActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    // For example, if two calls arrive before the result, the first starts the Activity, both are
    // added here, and the single result notifies both.
    pendingCallbacks.add(callback);
  }
}
