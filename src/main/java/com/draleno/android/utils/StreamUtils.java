/*
 * Byte-stream helpers for reading a stream to its end under an optional size cap, reading an exact
 * count, decoding a whole stream as text, and copying with pooled buffers.
 */
package com.draleno.android.utils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;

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
			// A maxSize of zero or less turns off the cap. With maxSize 10, a 12-byte stream
			// throws once the running total passes 10, while exactly 10 bytes succeed.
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
			// read may return fewer bytes than asked, so the loop continues from offset. A stream
			// that ends early throws EOFException, and a size of 0 returns an empty array without
			// reading.
			int count = inputStream.read(bytes, offset, size - offset);
			if (count < 0)
			{
				throw new EOFException();
			}
			offset += count;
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

	public static String readText(InputStream inputStream, Charset charset) throws IOException
	{
		return new String(readAll(inputStream), charset);
	}

	public static void closeQuietly(Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	/**
	 * Copies the input to its end into the output, through a buffer taken from the pool (or a new
	 * one when the pool is null) and given back afterwards.
	 */
	public static boolean copy(InputStream in, OutputStream out, BufferPool pool, int bufferSize) throws IOException
	{
		// A pooled buffer may be longer than bufferSize; only the count each read returns is
		// written.
		byte[] buf = pool == null ? new byte[bufferSize] : pool.obtain(bufferSize);
		try
		{
			int count;
			while ((count = in.read(buf)) > -1)
			{
				out.write(buf, 0, count);
			}
			return true;
		}
		finally
		{
			if (pool != null)
			{
				pool.recycle(buf);
			}
		}
	}

	/**
	 * Keeps released byte buffers for reuse, so stream copies don't allocate one each time.
	 */
	public static class BufferPool
	{
		private final ArrayDeque<byte[]> buffers = new ArrayDeque<byte[]>();
		private final int maxCount;

		public BufferPool(int maxCount)
		{
			this.maxCount = maxCount;
		}

		/**
		 * Takes the first stored buffer at least size long, which may be larger than asked and
		 * still hold old data; otherwise a new one is allocated. Synchronized so one pool can
		 * serve several threads.
		 */
		public synchronized byte[] obtain(int size)
		{
			for (byte[] buf : buffers)
			{
				if (buf.length >= size)
				{
					buffers.remove(buf);
					return buf;
				}
			}
			return new byte[size];
		}

		public synchronized void recycle(byte[] buf)
		{
			// Once maxCount buffers are held, the one passed in is dropped. push puts it at the
			// head, so obtain tries the most recently recycled buffer first.
			if (buffers.size() < maxCount)
			{
				buffers.push(buf);
			}
		}
	}
}
