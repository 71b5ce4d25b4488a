/*
 * Matches a View whose tag equals the tag given at construction, using equals, where a null
 * expected tag matches only views with no tag.
 */
package com.draleno.android.utils;

import android.view.View;

/**
 * 根据Tag过滤View对象
 */
public class ViewTagMatcher implements Matcher2<View> {
    /**
     * Tag对象
     */
    private Object expectedTag;

    /**
     * 构造函数
     * @param expectedTag Tag对象
     */
    public ViewTagMatcher(Object expectedTag) {
        this.expectedTag = expectedTag;
    }

    @Override
    public boolean compareTo(View other) {
        Object itemTag = other.getTag();
        // This null check keeps equals from being called on null.
        if (expectedTag == null) {
            return itemTag == null;
        }
        return expectedTag.equals(itemTag);
    }
}
