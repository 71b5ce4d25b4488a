/*
 * Process-wide static facade over one PrefsStore: init creates it from a package name and a
 * preferences file name, and every getter, setter, contains and remove forwards to it. init may
 * run only once, and any other method called before it throws NullPointerException because store
 * is still null. Each two-argument getter passes its default to the store's get overload for that
 * value type. The one-argument getters supply false, zero or null as that default.
 */
package com.draleno.android.utils;

public class StaticPrefs {
	/**
	 * Set once by init and shared by all callers for the life of the class.
	 */
	private static PrefsStore store;
	
	public static void init(String packageName, String prefsFileName) {
		// A second init throws instead of replacing the store, so the store in use never changes
		// after the first call.
		if (store != null) {
			throw new RuntimeException("Can not initialize for multiple times.");
		}
		store = new PrefsStore(packageName, prefsFileName);
	}
	
	public static boolean[] getBooleanArray(String key, boolean[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static boolean[] getBooleanArray(String key) {
		// The null default resolves to the boolean[] overload, the only two-argument
		// getBooleanArray.
		return getBooleanArray(key, null);
	}

	public static void putBooleanArray(String key, boolean[] values) {
		store.put(key, values);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static byte getByte(String key) {
		// The cast is needed to compile: an int literal does not narrow to byte when passed as an
		// argument, and getByte has no int overload.
		return getByte(key, (byte) 0);
	}

	public static byte[] getByteArray(String key) {
		return getByteArray(key, null);
	}

	public static char getChar(String key) {
		// Same cast rule as getByte; char 0 is the null character.
		return getChar(key, (char) 0);
	}

	public static char[] getCharArray(String key) {
		return getCharArray(key, null);
	}

	public static double getDouble(String key) {
		return getDouble(key, 0.0);
	}

	public static double[] getDoubleArray(String key) {
		return getDoubleArray(key, null);
	}

	public static float getFloat(String key) {
		return getFloat(key, (float) 0);
	}

	public static float[] getFloatArray(String key) {
		return getFloatArray(key, null);
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int[] getIntArray(String key) {
		return getIntArray(key, null);
	}

	public static long getLong(String key) {
		// Here a plain 0 is fine, since int widens to long.
		return getLong(key, 0);
	}

	public static long[] getLongArray(String key) {
		return getLongArray(key, null);
	}

	public static short getShort(String key) {
		return getShort(key, (short) 0);
	}

	public static short[] getShortArray(String key) {
		return getShortArray(key, null);
	}

	public static String getString(String key) {
		// Passes null as the default, so a null result is possible whenever the store falls back
		// to the default.
		return getString(key, null);
	}

	public static String[] getStringArray(String key) {
		return getStringArray(key, null);
	}

	public static boolean contains(String key) {
		// Forwards to the store, letting callers tell an absent key from one that holds the
		// default value.
		return store.contains(key);
	}

	public static void remove(String key) {
		store.remove(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		// Forwards to the store's boolean get overload; the overload is picked at compile time
		// from the static type of defaultValue.
		return store.get(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		// Every put forwards the key and value unchanged; whether and when they are written out is
		// up to the store.
		store.put(key, value);
	}

	public static byte getByte(String key, byte defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putByte(String key, byte value) {
		store.put(key, value);
	}

	public static byte[] getByteArray(String key, byte[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putByteArray(String key, byte[] values) {
		store.put(key, values);
	}

	public static char getChar(String key, char defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putChar(String key, char value) {
		store.put(key, value);
	}

	public static char[] getCharArray(String key, char[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putCharArray(String key, char[] values) {
		store.put(key, values);
	}

	public static double getDouble(String key, double defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putDouble(String key, double value) {
		store.put(key, value);
	}

	public static double[] getDoubleArray(String key, double[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putDoubleArray(String key, double[] values) {
		store.put(key, values);
	}

	public static float getFloat(String key, float defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putFloat(String key, float value) {
		store.put(key, value);
	}

	public static float[] getFloatArray(String key, float[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putFloatArray(String key, float[] values) {
		store.put(key, values);
	}

	public static int getInt(String key, int defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		store.put(key, value);
	}

	public static int[] getIntArray(String key, int[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putIntArray(String key, int[] values) {
		store.put(key, values);
	}

	public static long getLong(String key, long defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putLong(String key, long value) {
		store.put(key, value);
	}

	public static long[] getLongArray(String key, long[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putLongArray(String key, long[] values) {
		store.put(key, values);
	}

	public static short getShort(String key, short defaultValue) {
		return store.get(key, defaultValue);
	}

	public static void putShort(String key, short value) {
		store.put(key, value);
	}

	public static short[] getShortArray(String key, short[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putShortArray(String key, short[] values) {
		store.put(key, values);
	}

	public static String getString(String key, String defaultValue) {
		// The String overload of store.get; a null default still selects it because the parameter
		// type is fixed.
		return store.get(key, defaultValue);
	}

	public static void putString(String key, String value) {
		store.put(key, value);
	}

	public static String[] getStringArray(String key, String[] defaultValues) {
		return store.get(key, defaultValues);
	}

	public static void putStringArray(String key, String[] values) {
		// The array is passed on as is, with no copy made here.
		store.put(key, values);
	}

}
