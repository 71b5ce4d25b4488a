package com.bradeno.library.statusbar;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {

    public static Field findField(@NonNull Class clazz, @NonNull String fieldName) {
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fieldName.equals(fields[i].getName())) {
                return fields[i];
            }
        }

        return null;
    }

    public static Object getFieldValue(@NonNull Object object, String fieldName) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = object.getClass().getMethod(getter, new Class[] {});
            return method.invoke(object, new Object[] {});
        } catch (Exception e) {
            return null;
        }
    }
}
