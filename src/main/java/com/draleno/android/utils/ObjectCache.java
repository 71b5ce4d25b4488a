/*
 * A string-keyed object cache on two levels. Values go to the in-memory ObjectStore under a
 * prefixed key and, when Serializable, also to a file named after the URL-encoded key. get checks
 * memory first and falls back to disk, refilling memory on a hit so later reads skip the file.
 * Without an application context, or with a null key, only memory is used.
 */
package com.draleno.android.utils;

import android.app.AppGlobals;
import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 对象缓存: 内存(ObjectStore)加磁盘(ObjectFiles, 应用文件目录下 objectcache/), 可序列化的对象在重启后仍可读回.
 */
public class ObjectCache {

	/**
	 * The prefix keeps these entries apart from other keys in the same ObjectStore.
	 */
	private static final String MEMORY_PREFIX = "ObjectCache:";
	private static final String DIR_NAME = "objectcache";

	/**
	 * 取对象: 先内存, 后磁盘.
	 */
	public static Object get(String key) {
		Object value = ObjectStore.get(MEMORY_PREFIX + key, null);
		if (value == null) {
			value = readObject(key);
		}
		return value;
	}

	/**
	 * 存对象; null 删除该键. 可序列化的对象同时写入磁盘.
	 */
	public static void put(String key, Object value) {
		ObjectStore.put(MEMORY_PREFIX + key, value);
		File file = fileOf(key);
		if (file == null) {
			return;
		}
		if (value instanceof Serializable) {
			ObjectFiles.writeObjectToFile(file, null, (Serializable) value);
		} else {
			// Deleting the file for a null or non-serializable value stops a later disk read from
			// returning an older value.
			file.delete();
		}
	}

	public static void putObject(String key, Serializable value) {
		put(key, value);
	}

	/**
	 * 取指定类型的对象, 类型不符时返回 null.
	 */
	public static <T> T getObject(String key, Class<T> clazz) {
		Object value = get(key);
		// This also returns null when the key is absent, because isInstance is false for null.
		return clazz.isInstance(value) ? clazz.cast(value) : null;
	}

	/**
	 * 从磁盘读对象(并放回内存).
	 */
	public static Object readObject(String key) {
		File file = fileOf(key);
		if (file == null || !file.exists()) {
			return null;
		}
		Serializable value = ObjectFiles.readObjectFromFile(file, null);
		if (value != null) {
			ObjectStore.put(MEMORY_PREFIX + key, value);
		}
		return value;
	}

	private static File fileOf(String key) {
		Context context = AppGlobals.getInitialApplication();
		if (context == null || key == null) {
			return null;
		}
		File dir = new File(context.getFilesDir(), DIR_NAME);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		try {
			// URL-encoding makes any key a single file name; for example, "a/b" becomes "a%2Fb".
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
