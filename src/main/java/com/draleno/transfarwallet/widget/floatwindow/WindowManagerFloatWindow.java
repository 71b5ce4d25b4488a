/*
 * Shows a floating view by adding it directly to the WindowManager, picking the window type by API
 * level and permission state. The constructor prepares non-focusable, non-touch-modal, unclipped
 * layout params, and setSize, setPositionWithGravity and setContentView fill them in before show.
 * show adds the view either immediately with TYPE_TOAST or after a permission grant, and passes
 * the outcome to the optional callback. Once dismiss removes the view, the isDismissed flag turns
 * the position setters into no-ops.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.draleno.android.ui.toast.ToastUtil;

class WindowManagerFloatWindow extends FloatWindowBase {
  private final WindowManager windowManager;
  private final WindowManager.LayoutParams layoutParams;
  private View contentView;
  private final Context context;
  private PermissionCallback callback;
  private int viewX;
  private int viewY;
  /**
   * Only dismiss sets this, and nothing clears it, so a dismissed instance cannot be moved again.
   */
  private boolean isDismissed = false;
  WindowManagerFloatWindow(Context context, PermissionCallback callback) {
    this.context = context;
    this.callback = callback;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.format = PixelFormat.RGBA_8888;
    // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
    int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    layoutParams.flags = flag;
    layoutParams.windowAnimations = 0;
  }

  @Override public void setSize(int width, int height) {
    layoutParams.width = width;
    layoutParams.height = height;
  }

  /**
   * viewX and viewY mirror the params, so getX and getY return the last applied position.
   */
  @Override public void setPosition(int x, int y) {
    if (isDismissed) {
      return;
    }
    viewX = x;
    layoutParams.x = viewX;
    viewY = y;
    layoutParams.y = viewY;
    // updateViewLayout needs the view already attached, so position setters belong after a
    // successful show.
    windowManager.updateViewLayout(contentView, layoutParams);
  }

  @Override int getX() {
    return viewX;
  }

  @Override int getY() {
    return viewY;
  }

  @Override void setX(int x) {
    if (isDismissed) {
      return;
    }
    viewX = x;
    layoutParams.x = viewX;
    windowManager.updateViewLayout(contentView, layoutParams);
  }

  @Override void setY(int y) {
    if (isDismissed) {
      return;
    }
    viewY = y;
    layoutParams.y = viewY;
    windowManager.updateViewLayout(contentView, layoutParams);
  }

  @Override public void show() {
    // From API 25 on, the permission path is always taken; below that,
    // OverlayPermissionCompat.isRequestNeeded decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      addViewWhenPermitted();
    } else if (OverlayPermissionCompat.isRequestNeeded()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        addViewWhenPermitted();
      } else {
        // Before API 23 there is no overlay settings screen, so the compat helper handles the
        // request and the view is added in its grant callback.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        OverlayPermissionCompat.request(context, new PermissionCallback() {
          @Override public void onGranted() {
            windowManager.addView(contentView, layoutParams);
            if (callback != null) {
              callback.onGranted();
            }
          }

          @Override public void onFail() {
            if (callback != null) {
              callback.onFail();
            }
          }
        });
      }
    } else {
      try {
        // TYPE_TOAST is tried first with no permission request. If addView throws, the view is
        // removed in case it was attached, a toast reports the failure, and the permission path is
        // taken instead.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        windowManager.addView(contentView, layoutParams);
      } catch (Exception e) {
        try {
          windowManager.removeView(contentView);
        } catch (IllegalArgumentException ignored) {
          // The view was never attached, so there is nothing to remove.
        }
        ToastUtil.showToast("TYPE_TOAST 失败");
        addViewWhenPermitted();
      }
    }
  }

  private void addViewWhenPermitted() {
    // API 26 and above use TYPE_APPLICATION_OVERLAY for app overlay windows; older levels use
    // TYPE_SYSTEM_ALERT.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    // addView runs in the grant callback, which may come at once or after the settings screen
    // closes, so contentView has to be set before show.
    FloatActivity.requestFloatWindow(context, new PermissionCallback() {
      @Override public void onGranted() {
        windowManager.addView(contentView, layoutParams);
        if (callback != null) {
          callback.onGranted();
        }
      }

      @Override public void onFail() {
        if (callback != null) {
          callback.onFail();
        }
      }
    });
  }

  @Override public void dismiss() {
    isDismissed = true;
    // isDismissed is set before removal, so the position setters stop even if removeView throws.
    windowManager.removeView(contentView);
  }

  /**
   * This only stores gravity and offsets, with no updateViewLayout, so it takes effect when show
   * adds the view. For example, TOP|LEFT with 20 and 100 places the window 20 px right of and 100
   * px below the top-left corner.
   */
  @Override public void setPositionWithGravity(int gravity, int xOffset, int yOffset) {
    layoutParams.gravity = gravity;
    viewX = xOffset;
    layoutParams.x = viewX;
    viewY = yOffset;
    layoutParams.y = viewY;
  }

  @Override public void setContentView(View view) {
    contentView = view;
  }
}
