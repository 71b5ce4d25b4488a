/*
 * Helpers for copying files and for creating or clearing directory trees. Each reports failure as
 * false rather than throwing, and the String overloads just wrap the path in a File.
 */
package com.draleno.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
	public static boolean recreateDirectory(File directory)
	{
		// Deleting a missing directory counts as success, so this also creates a directory that
		// never existed. If deletion fails, creation is not attempted.
		return deleteRecursively(directory) && ensureDirectory(directory);
	}

	public static boolean recreateDirectory(String path)
	{
		return recreateDirectory(new File(path));
	}

	public static boolean copyFile(File src, File dst)
	{
		return copyFile(src, dst, true);
	}

	public static boolean copyFile(File src, File dst, boolean overwrite)
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			inputStream = new FileInputStream(src);
			// The source is opened before this check, so a missing source fails first. When
			// overwrite is true, FileOutputStream truncates an existing dst.
			if (dst.exists() && !overwrite)
			{
				throw new IOException("File dst already existed but can not be overwritten.");
			}
			outputStream = new FileOutputStream(dst);

			byte[] buf = new byte[8192];
			int count;
			while ((count = inputStream.read(buf)) > -1)
			{
				outputStream.write(buf, 0, count);
			}
			return true;
		}
		catch (Exception ex)
		{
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

	public static boolean copyFile(String src, String dst)
	{
		return copyFile(src, dst, true);
	}

	public static boolean copyFile(String src, String dst, boolean overwrite)
	{
		return copyFile(new File(src), new File(dst), overwrite);
	}

	public static boolean ensureDirectory(File directory)
	{
		// An existing regular file at this path gives false, since it cannot become a directory.
		return directory.exists() ? directory.isDirectory() : directory.mkdirs();
	}

	public static boolean ensureDirectory(String path)
	{
		return ensureDirectory(new File(path));
	}

	/**
	 * Children go first because a non-empty directory cannot be deleted. Failures are ANDed into
	 * the result, but the walk continues. A plain file skips the loop, since listFiles returns
	 * null, and is deleted directly.
	 */
	public static boolean deleteRecursively(File directory)
	{
		boolean succeeded = true;
		if (directory.exists())
		{
			File[] children = directory.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					if (child.isDirectory())
					{
						succeeded &= deleteRecursively(child);
					}
					if (child.isFile())
					{
						succeeded &= child.delete();
					}
				}
			}
			succeeded &= directory.delete();
		}
		return succeeded;
	}

	public static boolean deleteRecursively(String path)
	{
		return deleteRecursively(new File(path));
	}
}
