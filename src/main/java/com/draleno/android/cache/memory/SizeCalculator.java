package com.draleno.android.cache.memory;

import android.graphics.Bitmap;

/**
 * Size的计算类
 *
 * @param <V>
 */
public class SizeCalculator<V> {
	
	/**
	 * 将缓存的数据进行适当的Size计算
	 * @param key 缓存数据的key
	 * @param value 缓存的数据
	 * @return 缓存的数据计算出的size大小
	 * Bitmap与byte[]以byte为单位，其它类型为1
	 */
	public int sizeOf(String key, V value) {
		if (value instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) value;
			// Bytes held by pixel rows, e.g. 400-byte rows times 300 rows = 120000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		} else if (value instanceof byte[]) {
			return ((byte[]) value).length;
		} else {	
			//将其它缓存类型置为1
			return 1;
		}
	}

}
