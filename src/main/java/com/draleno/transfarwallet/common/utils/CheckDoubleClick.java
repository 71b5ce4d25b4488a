/*
 * Rejects a click that arrives within 500 ms of the last accepted one, using one static timestamp
 * shared by every caller.
 */
package com.draleno.transfarwallet.common.utils;

public class CheckDoubleClick {
  // 两次点击按钮之间的点击间隔不能少于500毫秒
  private static final int MIN_CLICK_DELAY_TIME = 500;
  private static  long lastClickTime = 0;

  public static boolean isFastDoubleClick() {
    long currentTime = System.currentTimeMillis();
    long time=currentTime - lastClickTime;
    // Only accepted clicks move lastClickTime. If a click is accepted at 1000, a tap at 1300 is
    // rejected and one at 1600 passes. A gap of zero or less is accepted.
    if (0<time&&time< MIN_CLICK_DELAY_TIME) {
      return true;
    }
    lastClickTime = currentTime;
    return false;
  }

}
