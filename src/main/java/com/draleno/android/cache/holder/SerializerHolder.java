/*
 * Keeps a single Serializer behind a getter and setter. Code holding this wrapper can switch the
 * serialization strategy by calling setSerializer while its own reference stays the same.
 */
package com.draleno.android.cache.holder;

import com.draleno.android.core.cache.disk.serializer.Serializer;

/**
 * 序列化接口(Serializer)的包装类, 
 * 可利用此包装类实现序列化方式之间的切换
 *
 * @param <V> Type of cached data.
 */
public class SerializerHolder<V> {

	private Serializer<V> serializer;

	public SerializerHolder(Serializer<V> serializer) {
		this.serializer = serializer;
	}

	public Serializer<V> getSerializer() {
		return serializer;
	}

	public void setSerializer(Serializer<V> serializer) {
		this.serializer = serializer;
	}
	
	
}
