/*
 * Saves one Serializable object to a file with Java serialization and reads it back. The bytes can
 * pass through a DESede cipher keyed by the ASCII bytes of the key string. Reader and writer need
 * the same key, and an empty key means plain serialization on both sides. Failures never throw:
 * reading gives null and writing gives false.
 */
package com.draleno.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class ObjectFiles
{
	public static Serializable readObjectFromFile(File file, String key)
	{
		ObjectInputStream inputStream = null;
		try
		{
			FileInputStream fileStream = new FileInputStream(file);
			if (StringUtils.isEmpty(key))
			{
				inputStream = new ObjectInputStream(fileStream);
			}
			else
			{
				byte[] bytes = key.getBytes(Charset.forName("US-ASCII"));
				// Only the algorithm name is given, so the provider's default mode and padding
				// apply, the same as in the writer. The key string must encode to a DESede key
				// length the provider accepts, or init throws.
				Cipher cipher = Cipher.getInstance("DESede");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes, "DESede"));
				CipherInputStream cipherInputStream = new CipherInputStream(fileStream, cipher);
				inputStream = new ObjectInputStream(cipherInputStream);
			}
			// Any failure gives null, including a wrong key, a missing file or a class that cannot
			// be resolved.
			return (Serializable) inputStream.readObject();
		}
		catch (Exception ex)
		{
			return null;
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	public static Serializable readObjectFromPath(String path, String key)
	{
		return readObjectFromFile(new File(path), key);
	}

	public static boolean writeObjectToFile(File file, String key, Serializable object)
	{
		ObjectOutputStream outputStream = null;
		try
		{
			FileOutputStream fileStream = new FileOutputStream(file);
			if (StringUtils.isEmpty(key))
			{
				outputStream = new ObjectOutputStream(fileStream);
			}
			else
			{
				byte[] bytes = key.getBytes(Charset.forName("US-ASCII"));
				Cipher cipher = Cipher.getInstance("DESede");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes, "DESede"));
				CipherOutputStream cipherOutputStream = new CipherOutputStream(fileStream, cipher);
				outputStream = new ObjectOutputStream(cipherOutputStream);
			}
			outputStream.writeObject(object);
			// Closing here, before success is reported, makes the cipher stream write its final
			// padded block; an error at that point still reaches the catch and returns false.
			outputStream.close();
			return true;
		}
		catch (Exception ex)
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
				if (file != null)
				{
					// A failed write deletes the file, so no partial object is left behind.
					file.delete();
				}
			}
			catch (Exception ignored)
			{
			}
			return false;
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	public static boolean writeObjectToPath(String path, String key, Serializable object)
	{
		return writeObjectToFile(new File(path), key, object);
	}
}
