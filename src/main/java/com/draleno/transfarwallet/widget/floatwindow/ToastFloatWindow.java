/*
 * Shows a floating view by taking over a Toast's internal TN object through reflection.
 * setContentView attaches the view to the Toast and then looks up mTN, its show and hide methods
 * and its window parameters; show and dismiss invoke those methods directly. Size must be set
 * before setContentView, because width and height are copied into the parameters only during that
 * lookup. Position calls fall back to the base no-ops.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ToastFloatWindow extends FloatWindowBase {
  private android.widget.Toast toast;
  private Object toastTN;
  private Method showMethod;
  private Method hideMethod;
  private int width, height;

  ToastFloatWindow(Context context) {
    toast = new Toast(context);
  }

  /**
   * The values are only stored here; they reach the window parameters when hookToastInternals
   * runs, so a call after setContentView leaves the current params unchanged.
   */
  @Override public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override public void show() {
    try {
      // If setContentView never ran or the lookup failed, toastTN and showMethod are null and the
      // resulting exception is only printed.
      showMethod.invoke(toastTN);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void setContentView(View view) {
    toast.setView(view);
    // The lookup must follow setView, since it copies toast.getView() into mNextView.
    hookToastInternals();
  }

  @Override public void setPositionWithGravity(int gravity, int x1, int y1) {
    toast.setGravity(gravity, x1, y1);
  }

  @Override public void dismiss() {
    try {
      hideMethod.invoke(toastTN);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Reaches into the Toast's internal TN object so it can be shown and hidden directly
  private void hookToastInternals() {
    try {
      Field tnField = toast.getClass().getDeclaredField("mTN");
      tnField.setAccessible(true);
      toastTN = tnField.get(toast);

      showMethod = toastTN.getClass().getMethod("show");
      hideMethod = toastTN.getClass().getMethod("hide");

      Field paramsField = toastTN.getClass().getDeclaredField("mParams");
      paramsField.setAccessible(true);
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(toastTN);
      // Not focusable and not touch-modal, so touches outside the window pass to the windows
      // behind it.
      params.flags =
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      params.width = width;
      params.height = height;
      // Zero means no window animation, so show and hide take effect without a transition.
      params.windowAnimations = 0;

      Field nextViewField = toastTN.getClass().getDeclaredField("mNextView");
      nextViewField.setAccessible(true);
      nextViewField.set(toastTN, toast.getView());
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }
}
