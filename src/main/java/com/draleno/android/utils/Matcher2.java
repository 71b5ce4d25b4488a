package com.draleno.android.utils;

/**
 * 对象匹配器, 用于在集合或View树中查找符合条件的对象
 *
 * @param <T> 被匹配对象的类型
 */
public interface Matcher2<T> {

    /**
     * @return other是否符合条件
     */
    boolean compareTo(T other);
}
