/*
 * Turns generic type arguments into concrete classes and uses such a class to convert a response.
 * getRawClass walks up the superclasses to the first parameterized one, getGenericClass picks one
 * of its arguments by position, and getRawType reduces any reflective Type to a Class. toResponse
 * then uses that class to choose between raw bytes, text and JSON parsing.
 */
package com.draleno.android.lazy.util;

import com.draleno.android.utils.JsonUtils;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 响应数据的类型: 从回调的泛型参数取得要转换成的类, 并把响应转换为该类
 */
public class ResponseTypes {

    /**
     * 参数化类型type的第pos个类型参数的类; 类型变量取其上界
     */
    public static Class<?> getGenericClass(Type type, int pos) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            // A position out of range, negative ones included, gives null rather than an
            // exception.
            if (pos >= 0 && pos < arguments.length) {
                return getRawType(arguments[pos]);
            }
        }
        return null;
    }

    /**
     * clazz(或其最近的参数化父类)的第pos个类型参数的类
     */
    public static Class<?> getRawClass(Class<?> clazz, int pos) {
        // Only superclasses are examined, never interfaces, and the walk stops at Object. For
        // example, if A extends B<String>, the first step finds B<String> and position 0 gives
        // String.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return getGenericClass(c.getGenericSuperclass(), pos);
            }
        }
        return null;
    }

    /**
     * 类型对应的类: 参数化类型取原始类, 类型变量和通配符取上界
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        } else if (type instanceof TypeVariable) {
            // Only the first bound is used. For example, <T extends Number & Comparable<T>> gives
            // Number, and an unbounded T gives Object.
            return getRawType(((TypeVariable<?>) type).getBounds()[0]);
        } else if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof GenericArrayType) {
            Class<?> component = getRawType(((GenericArrayType) type).getGenericComponentType());
            // An empty array is created only to obtain its class. For example, List<String>[]
            // resolves to List[].class.
            return component == null ? null : Array.newInstance(component, 0).getClass();
        }
        return null;
    }

    /**
     * 响应转换为type: byte[]为原始字节, 能存放字符串的类型(String、Serializable等)为文本, 其它类按JSON解析
     *
     * @throws RuntimeException 文本不是该类的JSON时
     */
    public static Object toResponse(String text, byte[] data, Class<?> type) {
        if (type == byte[].class) {
            return data;
        }
        // A null type, and any type String can be assigned to (String, Object, Serializable,
        // CharSequence), gets the text itself instead of a JSON parse.
        if (type == null || type.isAssignableFrom(String.class)) {
            return text;
        }
        return JsonUtils.fromJson(text, type);
    }
}
