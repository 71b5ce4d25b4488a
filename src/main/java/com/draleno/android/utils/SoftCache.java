package com.draleno.android.utils;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于软引用的高速缓存类
 */
public class SoftCache {
    /**
     * 维护软引用的高速缓存字典
     */
    private static final ConcurrentHashMap<String, SoftReference<Object>> cache = new ConcurrentHashMap<String, SoftReference<Object>>();

    /**
     * 获取高速缓存中指定键的对象
     * @param key 键名
     * @param defaultObject 未找到时的默认值
     * @return 获取到的对象，未找到时返回默认值
     */
    public static Object get(String key, Object defaultObject) {
        SoftReference<Object> reference = cache.get(key);
        if (reference == null) {
            return defaultObject;
        }
        Object value = reference.get();
        if (value == null) {
            // The referent has been reclaimed; drop the stale entry.
            cache.remove(key, reference);
            return defaultObject;
        }
        return value;
    }

    /**
     * 设置高速缓存指定键对应的对象
     * @param key 键名
     * @param value 要设置的对象
     */
    public static Object put(String key, Object value) {
        SoftReference<Object> reference;
        if (value == null) {
            // A null value removes the key, since a null SoftReference cannot be stored.
            reference = cache.remove(key);
        } else {
            reference = cache.put(key, new SoftReference<Object>(value));
        }
        if (reference == null) {
            return null;
        }
        // Returns the previous object, or null if none was stored or it was reclaimed.
        return reference.get();
    }
}
