/*
 * Sizes a memory cache as a fraction of the device memory figure and wraps the LRU cache in
 * ExpiringCache to add per-key expiry.
 */
package com.draleno.android.common.cache.util;

import android.content.Context;

import com.draleno.android.cache.memory.SizeCalculator;
import com.draleno.android.cache.memory.lru.ExpiringCache;
import com.draleno.android.cache.memory.lru.LruCache;
import com.draleno.android.core.cache.Cache;
import com.draleno.android.utils.DeviceUtils;

/**
 * 创建缓存
 */
public class CacheFactory {

    /**
     * 内存缓存: 最近最少使用, 容量为应用内存上限的fraction, 可按key设置有效期
     *
     * @param fraction 占应用内存上限的比例, 如0.1f
     */
    public static Cache createMemoryCache(Context context, float fraction, SizeCalculator<Object> sizeCalculator) {
        // For example, 268435456 bytes times 0.1f gives 26843545. Math.max keeps the result at
        // least 1, so LruCache's check for a positive size passes even for tiny fractions.
        int maxSize = Math.max(1, (int) (DeviceUtils.getMemoryBytes(context) * fraction));
        return new ExpiringCache(new LruCache(maxSize, sizeCalculator), 0);
    }
}
