package com.draleno.android.utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils
{
	public static byte[] readLimited(InputStream inputStream, int bufferSize, int maxSize) throws IOException
	{
		ByteArrayBuilder array = new ByteArrayBuilder(bufferSize);
		byte[] buf = new byte[bufferSize];
		int count, size = 0;
		while ((count = inputStream.read(buf)) > -1)
		{
			size += count;
			if (maxSize > 0 && size > maxSize)
			{
				throw new IOException("Content length exceeding limit.");
			}
			array.append(buf, 0, count);
		}
		return array.toByteArray();
	}

	public static byte[] readFully(InputStream inputStream, int size) throws IOException
	{
		byte[] bytes = new byte[size];
		for (int offset = 0; offset != size;)
		{
			offset += inputStream.read(bytes, offset, size - offset);
		}
		return bytes;
	}

	public static byte[] readBytes(InputStream inputStream, int bufferSize) throws IOException
	{
		return readLimited(inputStream, bufferSize, 0);
	}

	public static byte[] readAll(InputStream inputStream) throws IOException
	{
		return readBytes(inputStream, 8192);
	}
}
