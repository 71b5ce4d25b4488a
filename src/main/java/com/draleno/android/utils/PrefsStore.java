/*
 * Opens the preference file once in the constructor, through this app's context or another
 * package's context. After that, each put commits with apply() and each get falls back to a
 * default. Scalar overloads map to the nearest SharedPreferences type, while array overloads pass
 * through a JSON string via writeArray and readArray, and the integer-like arrays share readLongs.
 * A key must be read with the type family it was written with, because SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.draleno.android.utils;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Typed store over one SharedPreferences file of the given package. Types that SharedPreferences
 * lacks are kept in a wider type (byte, short and char as int, double as its long bits); arrays
 * are kept as a JSON array string.
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	public PrefsStore(String packageName, String fileName) {
		Context context = AppGlobals.getInitialApplication();
		// Only another package needs its own package context; an unknown package name becomes an
		// IllegalArgumentException.
		if (!context.getPackageName().equals(packageName)) {
			try {
				context = context.createPackageContext(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalArgumentException("Unknown package: " + packageName, e);
			}
		}
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public void remove(String key) {
		// apply() updates the in-memory values at once and writes to disk in the background, so
		// later gets in this process already see the change.
		prefs.edit().remove(key).apply();
	}

	public boolean get(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public byte get(String key, byte defaultValue) {
		// Narrowing discards the high bits. For example, an int 300 written by put(int) reads back
		// as the byte 44.
		return (byte) prefs.getInt(key, defaultValue);
	}

	public void put(String key, byte value) {
		put(key, (int) value);
	}

	public char get(String key, char defaultValue) {
		// The char default is passed as its code unit, and the stored int is narrowed back to a
		// char.
		return (char) prefs.getInt(key, defaultValue);
	}

	public void put(String key, char value) {
		put(key, (int) value);
	}

	public short get(String key, short defaultValue) {
		return (short) prefs.getInt(key, defaultValue);
	}

	public void put(String key, short value) {
		put(key, (int) value);
	}

	public int get(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long get(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void put(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public float get(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public void put(String key, float value) {
		prefs.edit().putFloat(key, value).apply();
	}

	public double get(String key, double defaultValue) {
		// The contains check is needed because a missing key with getLong's default of 0 would
		// decode to 0.0 instead of returning defaultValue.
		return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : defaultValue;
	}

	public void put(String key, double value) {
		// Raw bits keep the exact value, including -0.0 and NaN. For example, 1.0 is stored as the
		// long 4607182418800017408.
		put(key, Double.doubleToRawLongBits(value));
	}

	public String get(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean[] get(String key, boolean[] defaultValues) {
		JSONArray array = readArray(key);
		if (array == null) {
			return defaultValues;
		}
		boolean[] values = new boolean[array.length()];
		for (int i = 0; i < values.length; i++) {
			// An element that is not a boolean reads as false.
			values[i] = array.optBoolean(i);
		}
		return values;
	}

	public void put(String key, boolean[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (boolean value : values) {
				array.put(value);
			}
		}
		writeArray(key, array);
	}

	public byte[] get(String key, byte[] defaultValues) {
		long[] values = readLongs(key);
		if (values == null) {
			return defaultValues;
		}
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Byte arrays are read through readLongs and then narrowed; for example, an element
			// 300 written by put(int[]) reads as the byte 44.
			result[i] = (byte) values[i];
		}
		return result;
	}

	public void put(String key, byte[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (byte value : values) {
				// Each byte is stored as its signed value, so 0xFF is written as -1.
				array.put(value);
			}
		}
		writeArray(key, array);
	}

	public char[] get(String key, char[] defaultValues) {
		long[] values = readLongs(key);
		if (values == null) {
			return defaultValues;
		}
		char[] result = new char[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (char) values[i];
		}
		return result;
	}

	public void put(String key, char[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (char value : values) {
				// Each char is stored as its numeric code unit (for example, 'A' becomes 65), so
				// the JSON holds numbers rather than a string.
				array.put((int) value);
			}
		}
		writeArray(key, array);
	}

	public short[] get(String key, short[] defaultValues) {
		long[] values = readLongs(key);
		if (values == null) {
			return defaultValues;
		}
		short[] result = new short[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (short) values[i];
		}
		return result;
	}

	public void put(String key, short[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (short value : values) {
				array.put(value);
			}
		}
		writeArray(key, array);
	}

	public int[] get(String key, int[] defaultValues) {
		long[] values = readLongs(key);
		if (values == null) {
			return defaultValues;
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (int) values[i];
		}
		return result;
	}

	public void put(String key, int[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (int value : values) {
				array.put(value);
			}
		}
		writeArray(key, array);
	}

	public long[] get(String key, long[] defaultValues) {
		long[] values = readLongs(key);
		return values == null ? defaultValues : values;
	}

	public void put(String key, long[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (long value : values) {
				array.put(value);
			}
		}
		writeArray(key, array);
	}

	public float[] get(String key, float[] defaultValues) {
		JSONArray array = readArray(key);
		if (array == null) {
			return defaultValues;
		}
		float[] values = new float[array.length()];
		for (int i = 0; i < values.length; i++) {
			// The stored numbers are raw float bits, so they are decoded bit for bit rather than
			// converted by value.
			values[i] = Float.intBitsToFloat(array.optInt(i));
		}
		return values;
	}

	public void put(String key, float[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (float value : values) {
				// Raw int bits keep the exact float; for example, 1.0f is stored as 1065353216.
				array.put(Float.floatToRawIntBits(value));
			}
		}
		writeArray(key, array);
	}

	public double[] get(String key, double[] defaultValues) {
		long[] values = readLongs(key);
		if (values == null) {
			return defaultValues;
		}
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Double.longBitsToDouble(values[i]);
		}
		return result;
	}

	public void put(String key, double[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (double value : values) {
				array.put(Double.doubleToRawLongBits(value));
			}
		}
		writeArray(key, array);
	}

	public String[] get(String key, String[] defaultValues) {
		JSONArray array = readArray(key);
		if (array == null) {
			return defaultValues;
		}
		String[] values = new String[array.length()];
		for (int i = 0; i < values.length; i++) {
			// The isNull check returns real nulls; without it, a null element would come back as
			// text instead of null.
			values[i] = array.isNull(i) ? null : array.optString(i);
		}
		return values;
	}

	public void put(String key, String[] values) {
		JSONArray array = null;
		if (values != null) {
			array = new JSONArray();
			for (String value : values) {
				// JSONObject.NULL marks a null element, so the array keeps its length and
				// positions.
				array.put(value == null ? org.json.JSONObject.NULL : value);
			}
		}
		writeArray(key, array);
	}

	private long[] readLongs(String key) {
		JSONArray array = readArray(key);
		if (array == null) {
			return null;
		}
		long[] values = new long[array.length()];
		for (int i = 0; i < values.length; i++) {
			// An element that is not a number reads as 0.
			values[i] = array.optLong(i);
		}
		return values;
	}

	private JSONArray readArray(String key) {
		// A missing key gives null here, and every array getter then returns its caller's default.
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			// Text that does not parse is treated like a missing key, so the getter returns its
			// default.
			return null;
		}
	}

	/** A null array removes the key, so the getter returns its default again. */
	private void writeArray(String key, JSONArray array) {
		if (array == null) {
			remove(key);
		} else {
			put(key, array.toString());
		}
	}
}
