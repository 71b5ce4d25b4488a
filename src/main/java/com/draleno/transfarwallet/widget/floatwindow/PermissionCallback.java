/*
 * The two outcomes of one overlay-permission request: onGranted on success, onFail otherwise.
 */
package com.draleno.transfarwallet.widget.floatwindow;

/**
 * Result of an overlay-permission request.
 */
interface PermissionCallback {
  void onGranted();

  void onFail();
}
