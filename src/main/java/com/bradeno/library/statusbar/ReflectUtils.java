/*
 * Reflection helpers: a declared-field lookup by name, a read through a get-prefixed getter, and
 * resolution of a superclass generic argument. Each returns null or Object.class when nothing
 * matches, instead of throwing.
 */
package com.bradeno.library.statusbar;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectUtils {

    public static Field findField(@NonNull Class clazz, @NonNull String fieldName) {
        // Only fields declared on clazz itself are searched, private ones included; inherited
        // fields give null.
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
            // Example: "price" gives getPrice. getMethod finds only public methods, and any
            // failure, including a null or empty fieldName, ends in null.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = object.getClass().getMethod(getter, new Class[] {});
            return method.invoke(object, new Object[] {});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 取类（或其最近的带泛型参数的父类）第index个泛型实参的类，取不到时返回Object.class
     */
    public static Class getGenericClass(@NonNull Class<?> clazz, int index) {
        // Example: for A extends Base<List<String>, Integer>, index 0 gives List through its raw
        // type and index 1 gives Integer. A type-variable argument is not a Class, so the loop
        // moves on to the next superclass.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (index >= 0 && index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        return (Class) arg;
                    }
                }
            }
        }
        return Object.class;
    }
}
