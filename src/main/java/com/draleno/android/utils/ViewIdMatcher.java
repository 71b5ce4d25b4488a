/*
 * Matches a View whose id equals the id given at construction, checked through compareTo.
 */
package com.draleno.android.utils;

import android.view.View;

/**
 * 用View对象的Id过滤View
 */
public class ViewIdMatcher implements Matcher2<View> {
    /**
     * 保存匹配对象的Id
     */
    private int viewId;

    /**
     * 构造函数
     * @param viewId 要匹配的View的Id
     */
    public ViewIdMatcher(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public boolean compareTo(View other) {
        // Compares plain ints, so other must not be null.
        return viewId == other.getId();
    }
}
