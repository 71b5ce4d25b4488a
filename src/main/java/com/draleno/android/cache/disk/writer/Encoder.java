package com.draleno.android.cache.disk.writer;

import java.io.OutputStream;

/**
 * 将缓存的原始数据通过不同的编码方式写入磁盘中
 * @param <V> Type of cached data.
 */
public abstract class Encoder<V> {

	/**
	 * Write data to target stream.
	 * @param os target output stream.
	 * @param data cached data.
	 * @return
	 *   true: if successful.<br>
	 *   false: if fail.
	 */
	public abstract boolean write(OutputStream os, V data);
	
}
