/*
 * Sizing rule for a memory cache: a String counts two per char, and other values use
 * SizeCalculator's default.
 */
package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.cache.memory.SizeCalculator;

/**
 * 响应缓存在内存中的大小: 字节数组和字符串按字节计, 其它为1
 */
public class ObjectSizeCalculator extends SizeCalculator<Object> {

    @Override
    public int sizeOf(String key, Object value) {
        if (value instanceof String) {
            // Java chars take two bytes, so "abc" gives 6.
            return ((String) value).length() * 2;
        }
        return super.sizeOf(key, value);
    }
}
