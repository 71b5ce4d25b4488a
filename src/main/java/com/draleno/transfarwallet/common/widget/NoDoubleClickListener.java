/*
 * Click listener that passes a click on to onNoDoubleClick only when more than 1500 ms have passed
 * since the last click it passed.
 */
package com.draleno.transfarwallet.common.widget;

import android.view.View;

import java.util.Calendar;

/**
 * 功能：防止多次点击（第一次有效之后 1.5秒内的点击无效）
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave lastClickTime unchanged. After a passed click at t, a click at
        // t+1500 is dropped and one at t+1501 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
