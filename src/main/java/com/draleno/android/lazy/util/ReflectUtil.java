/*
 * Finds the class passed as the index-th type argument to the nearest parameterized superclass by
 * delegating to ResponseTypes.getRawClass, and returns null if there is none.
 */
package com.draleno.android.lazy.util;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * clazz的父类的第index个泛型参数的类, 如XxxFragment extends TFBaseFragment&lt;XxxPresenter&gt;得到XxxPresenter
     */
    public static Class<?> getGenericClass(Class<?> clazz, int index) {
        return ResponseTypes.getRawClass(clazz, index);
    }
}
