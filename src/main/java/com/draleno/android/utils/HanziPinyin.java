/*
 * Looks up pinyin for single characters using two asset files loaded into static tables. init
 * reads sorted characters, each paired with a line index, plus the text lines those indexes point
 * to. A lookup binary-searches the character, follows its index to a line, and returns the first
 * space-separated reading or all of them. The tables are shared, so init must run before any
 * lookup, and after release lookups throw.
 */
package com.draleno.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HanziPinyin
{
	private static int charCount = 6727;
	private static int lineCount = 629;
	private static char[] sortedChars;
	private static short[] pinyinIndexes;
	private static String[] pinyinEntries;

	private static void load(InputStream refStream, InputStream pinyinStream)
		throws IOException
	{
		sortedChars = new char[charCount];
		pinyinIndexes = new short[charCount];
		pinyinEntries = new String[lineCount];

		int readSize = 32768;
		byte[] refContent = new byte[readSize];

		// The whole reference asset must fit in the 32768-byte buffer. Each read resumes at the
		// running offset until end of stream, and the loop below needs at least charCount × 4
		// bytes.
		int offset = 0, count = refStream.read(refContent);
		while (count > -1)
		{
			offset += count;
			count = refStream.read(refContent, offset, readSize - offset);
		}
		refStream.close();

		// each record is 4 bytes: the character, then its index into the pinyin lines
		for (int i = 0; i < charCount; ++i)
		{
			int charOffset = i * 4;
			sortedChars[i] = ByteUtils.readChar(refContent, charOffset);
			pinyinIndexes[i] = ByteUtils.readShort(refContent, charOffset + 2);
		}


		InputStreamReader inputStreamReader = new InputStreamReader(
			pinyinStream, Charset.forName("UTF-8"));
		BufferedReader br = new BufferedReader(inputStreamReader, 16384);

		for (int i = 0; i < lineCount; ++i)
		{
			pinyinEntries[i] = br.readLine();
		}

		br.close();
	}
	private static int findIndex(char c)
	{
		int min = 0;
		int max = charCount - 1;

		while (min <= max)
		{
			// The unsigned shift halves the sum without going negative. The search relies on
			// sortedChars being in ascending order.
			int middle = (min + max) >>> 1;
			int dif = sortedChars[middle] - c;

			if (dif < 0)
			{
				min = middle + 1;
			}
			else if (dif > 0)
			{
				max = middle - 1;
			}
			else
			{
				return middle;
			}
		}

		return -1;
	}

	public static void init(Context context)
	{
		try
		{
			AssetManager manager = context.getAssets();
			load(manager.open("TFHanziPinyinRef.dat"),
				manager.open("TFPinyin.dat"));
		}
		catch (IOException ex)
		{
		}
	}

	public static void release()
	{
		sortedChars = null;
		pinyinIndexes = null;
		pinyinEntries = null;
	}

	public static boolean hasPinyin(char c)
	{
		return findIndex(c) > -1;
	}

	public static String getPinyin(char c)
	{
		int index = findIndex(c);

		if (index > -1)
		{
			int pinyinIndex = pinyinIndexes[index];
			String pinyin = pinyinEntries[pinyinIndex];

			// Only the first reading is returned: for a line "a b" this gives "a".
			int space = pinyin.indexOf((char) 32);
			return space > -1 ? pinyin.substring(0, space) : pinyin;
		}

		return null;
	}

	public static String getPinyin(char c, char separator)
	{
		int index = findIndex(c);

		if (index > -1)
		{
			int pinyinIndex = pinyinIndexes[index];
			String pinyin = pinyinEntries[pinyinIndex];

			if (pinyin != null)
			{
				// All readings come back with each space replaced by the separator; "a b" with '|'
				// gives "a|b".
				return separator == ' ' ? pinyin :
					pinyin.replace(' ', separator);
			}
		}

		return null;
	}

	public static String[] getAllPinyin(char c)
	{
		String pinyin = getPinyin(c, ' ');
		return pinyin != null ? pinyin.split(" ") : null;
	}

	public static String toPinyin(String hanzi)
	{
		StringBuilder result = new StringBuilder();
		int len = hanzi.length();

		for (int i = 0; i < len; ++i)
		{
			char c = hanzi.charAt(i);
			String pinyin = getPinyin(c);
			// Characters without a mapping are copied unchanged, and readings are joined with
			// nothing between them.
			pinyin = pinyin != null ? pinyin : String.valueOf(c);
			result.append(pinyin);
		}

		return result.toString();
	}
}
