package com.draleno.android.utils;

import android.view.View;

/**
 * View对象的Action
 */
public interface ViewAction {
    /**
     * 处理View事件的方法
     * @param view 响应此事件的View
     */
    public void apply(View view);
}
