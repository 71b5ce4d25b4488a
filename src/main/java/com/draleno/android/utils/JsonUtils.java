/*
 * Wraps Gson to turn objects into JSON and back, and to read nested values from a parsed tree by a
 * chain of keys; two small helpers cover org.json. createGson builds a fresh Gson on each call,
 * and its mode decides how @Expose is honoured. The path readers all go through getElement, which
 * turns a missing or mistyped step into null, and the typed getters convert what it finds.
 */
package com.draleno.android.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_EXPOSE_ONLY = 1;
	public static final int MODE_EXPOSE_SPLIT = 2;

	public interface JsonConverter<T>
	{
		public T convert(JsonElement element);
	}

	private static JsonConverter<String> STRING_CONVERTER = new JsonConverter<String>()
	{
		@Override
		public String convert(JsonElement element)
		{
			// Both a missing element and JSON null give null. A number comes back as its text, and
			// an object or array throws.
			return element == null || element.isJsonNull() ? null : element.getAsString();
		}
	};

	public static Gson createGson(int mode)
	{
		GsonBuilder builder = new GsonBuilder();
		switch (mode)
		{
			case MODE_DEFAULT:
				break;
			case MODE_EXPOSE_ONLY:
				builder.excludeFieldsWithoutExposeAnnotation();
				break;
			case MODE_EXPOSE_SPLIT:
				builder.addSerializationExclusionStrategy(new ExclusionStrategy()
				{
					@Override
					public boolean shouldSkipField(FieldAttributes fieldAttributes)
					{
						Expose expose = fieldAttributes.getAnnotation(Expose.class);
						// For example, a field with @Expose(serialize = false) is left out of
						// toJson output but still filled by fromJson; unannotated fields are never
						// skipped here.
						return expose != null && !expose.serialize();
					}

					@Override
					public boolean shouldSkipClass(Class<?> aClass)
					{
						return false;
					}
				});
				builder.addDeserializationExclusionStrategy(new ExclusionStrategy()
				{
					@Override
					public boolean shouldSkipField(FieldAttributes fieldAttributes)
					{
						Expose expose = fieldAttributes.getAnnotation(Expose.class);
						return expose != null && !expose.deserialize();
					}

					@Override
					public boolean shouldSkipClass(Class<?> aClass)
					{
						return false;
					}
				});
				break;
			default:
				throw new RuntimeException("Invalid param fields=" + mode);
		}
		return builder.create();
	}

	public static JsonElement toJsonTree(Object object, int fields)
	{
		return createGson(fields).toJsonTree(object);
	}

	public static JsonObject toJsonObject(Object object, int fields)
	{
		// Throws IllegalStateException when the object does not serialize to a JSON object, such
		// as a String or a collection.
		return toJsonTree(object, fields).getAsJsonObject();
	}

	/**
	 * Gson解析JSON为clazz, 文本不是该类的JSON时抛出JsonSyntaxException
	 */
	public static <T> T fromJson(String json, Class<T> clazz)
	{
		return createGson(MODE_DEFAULT).fromJson(json, clazz);
	}

	/**
	 * 同fromJson, 解析失败时返回null
	 */
	public static <T> T parseObject(String json, Class<T> clazz)
	{
		try
		{
			return fromJson(json, clazz);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static String toJson(Object object)
	{
		return createGson(MODE_DEFAULT).toJson(object);
	}

	public static JsonElement parseElement(String json)
	{
		return new JsonParser().parse(json);
	}

	/**
	 * Unlike parseObject(json, clazz), this throws on malformed text or when the top level is not
	 * an object.
	 */
	public static JsonObject parseObject(String json)
	{
		return parseElement(json).getAsJsonObject();
	}

	/**
	 * For {"a":{"b":"x"}} with keys "a","b", the loop steps into "a" and returns "x". A missing or
	 * non-object step, or an empty key list, throws inside and is caught as null. A key whose
	 * value is null returns JsonNull.
	 */
	public static JsonElement getElement(JsonElement root, String... keys)
	{
		try
		{
			JsonObject object = root.getAsJsonObject();

			for (int i = 0; i < keys.length - 1; ++i)
			{
				object = object.getAsJsonObject(keys[i]);
			}

			return object.get(keys[keys.length - 1]);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static JsonObject getObject(JsonElement root, String... keys)
	{
		JsonElement element = getElement(root, keys);
		// Not guarded: an element that exists but is not an object, including JsonNull, throws.
		return element == null ? null : element.getAsJsonObject();
	}

	public static JsonArray getArray(JsonElement root, String... keys)
	{
		JsonElement element = getElement(root, keys);
		return element == null || element.isJsonNull() ? null : element.getAsJsonArray();
	}

	/**
	 * array must be at least as long as jsonArray; each element is converted into the same
	 * position.
	 */
	public static <T> void fillArray(JsonArray jsonArray, T[] array, JsonConverter<T> converter)
	{
		int size = jsonArray.size();
		for (int i = 0; i < size; ++i)
		{
			array[i] = converter.convert(jsonArray.get(i));
		}
	}

	public static String[] getStringArray(JsonElement root, String... keys)
	{
		JsonArray elements = getArray(root, keys);
		String[] array;

		if (elements == null)
		{
			// A missing path or a JSON null gives an empty array, so this never returns null.
			array = new String[0];
		}
		else
		{
			array = new String[elements.size()];
			fillArray(elements, array, STRING_CONVERTER);
		}

		return array;
	}

	public static String getString(JsonElement root, String... keys)
	{
		JsonElement element = getElement(root, keys);
		return STRING_CONVERTER.convert(element);
	}

	/**
	 * 解析为 org.json 的 JSONObject; 文本为空或不是 JSON 对象时返回 null
	 */
	public static JSONObject parse(String json)
	{
		if (json == null || json.length() == 0)
		{
			return null;
		}
		try
		{
			return new JSONObject(json);
		}
		catch (JSONException ex)
		{
			return null;
		}
	}

	/**
	 * 读取 org.json 对象中的字符串; 对象为 null 或没有该键时返回 null
	 */
	public static String getString(JSONObject object, String key)
	{
		if (object == null || object.isNull(key))
		{
			return null;
		}
		// isNull is also true for a JSON null value; optString returns non-string values, such as
		// numbers, as text.
		return object.optString(key);
	}
}
