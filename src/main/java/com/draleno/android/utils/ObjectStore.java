package com.draleno.android.utils;

import java.util.concurrent.ConcurrentHashMap;

public class ObjectStore {
    /**
     * 维护存储的字典
     */
    private static final ConcurrentHashMap<String, Object> store = new ConcurrentHashMap<String, Object>();

    /**
     * 获取指定键的对象
     * @param key 键名
     * @param defaultObject 未找到时的默认值
     * @return 获取到的对象，未找到时返回默认值
     */
    public static Object get(String key, Object defaultObject) {
        // ConcurrentHashMap holds no null values, so a null here always means the key is absent.
        Object result = store.get(key);
        if (result == null) {
            return defaultObject;
        }
        return result;
    }

    /**
     * 设置指定键对应的对象
     * @param key 键名
     * @param value 要设置的对象
     */
    public static Object put(String key, Object value) {
        if (value == null) {
            // A null value removes the key and returns the removed object.
            return store.remove(key);
        }

        // Returns the previous object for the key, or null if there was none.
        return store.put(key, value);
    }
}
