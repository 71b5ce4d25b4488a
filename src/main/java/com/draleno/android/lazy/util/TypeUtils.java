/*
 * Finds the actual type arguments a class supplies to a chosen superclass or interface by walking
 * up its supertypes. At each level, bind maps the supertype's type variables to the arguments
 * written in the extends or implements clause, replacing variables already bound one level below.
 * find recurses until it reaches the target, then rebuilds a parameterized type with Gson's
 * TypeToken. Type variables that no level fills in are kept as they are.
 */
package com.draleno.android.lazy.util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 泛型类型的解析
 */
public class TypeUtils {

    /**
     * 求rawType的父类型toResolve的类型参数, 例如匿名类new ResponseHandler2&lt;A, B&gt;(){}对ResultCallback求得ResultCallback&lt;A, B&gt;.
     * 没有写出的类型参数(直接new一个泛型类)保留为类型变量.
     *
     * @param context   rawType的参数化类型, 没有时为null
     * @param rawType   开始查找的类
     * @param toResolve 要求的父类或接口
     * @return toResolve带实际类型参数的类型, rawType不是其子类型时为toResolve本身
     */
    public static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        // Binds rawType's own type variables; this map stays empty when context is not a
        // ParameterizedType.
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (context instanceof ParameterizedType) {
            bind(rawType, ((ParameterizedType) context).getActualTypeArguments(), bindings, Collections.<TypeVariable<?>, Type>emptyMap());
        }
        Type found = find(rawType, toResolve, bindings);
        return found == null ? toResolve : found;
    }

    private static Type find(Class<?> type, Class<?> target, Map<TypeVariable<?>, Type> bindings) {
        if (type == target) {
            TypeVariable<?>[] variables = type.getTypeParameters();
            if (variables.length == 0) {
                return type;
            }
            Type[] arguments = new Type[variables.length];
            for (int i = 0; i < variables.length; i++) {
                arguments[i] = substitute(variables[i], bindings);
            }
            // Example: for class H extends Base<String> and Base<X> implements ResultCallback<X,
            // Integer>, the first level binds X to String, the next binds ResultCallback's
            // variables to String and Integer, and this builds ResultCallback<String, Integer>.
            return TypeToken.getParameterized(type, arguments).getType();
        }
        List<Type> supertypes = new ArrayList<>();
        // Interfaces are tried before the superclass. The first supertype that can lead to the
        // target is followed, with no backtracking.
        Collections.addAll(supertypes, type.getGenericInterfaces());
        if (type.getGenericSuperclass() != null) {
            supertypes.add(type.getGenericSuperclass());
        }
        for (Type supertype : supertypes) {
            Class<?> raw = ResponseTypes.getRawType(supertype);
            if (raw == null || !target.isAssignableFrom(raw)) {
                continue;
            }
            // Each level gets a fresh map keyed by raw's own variables, and its values are
            // substituted through the current bindings, so concrete types flow upward one level at
            // a time.
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            if (supertype instanceof ParameterizedType) {
                bind(raw, ((ParameterizedType) supertype).getActualTypeArguments(), next, bindings);
            }
            return find(raw, target, next);
        }
        return null;
    }

    private static void bind(Class<?> raw, Type[] arguments, Map<TypeVariable<?>, Type> into,
                             Map<TypeVariable<?>, Type> outer) {
        TypeVariable<?>[] variables = raw.getTypeParameters();
        // Binding stops at the shorter of the two arrays, so a supertype written as a raw type
        // binds nothing.
        for (int i = 0; i < variables.length && i < arguments.length; i++) {
            into.put(variables[i], substitute(arguments[i], outer));
        }
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        // Only a bare type variable is replaced. A variable nested inside another type, as in
        // List<T>, is returned unchanged.
        if (type instanceof TypeVariable && bindings.containsKey(type)) {
            return bindings.get(type);
        }
        return type;
    }
}
