package com.draleno.android.cache.memory;

import com.draleno.android.core.cache.Cache;

import java.util.Collection;
import java.util.Map;

/**
 * 内存缓存 
 *
 */
public interface MemoryCache extends Cache {

	
	/**
	 * 返回当前缓存数据的Map
	 */
	Map<String, ?> snapshot();
	
	/**返回内存缓存对象中的所有key
	 * Returns a set of all {@code String} keys that are being currently used in the memory cache.
	 */
	Collection<String> keys();

}
