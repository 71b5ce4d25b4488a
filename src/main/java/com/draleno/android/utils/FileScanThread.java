/*
 * Walks root directories depth-first on its own thread and reports each directory and file to
 * overridable callbacks. A file counts as a match when its absolute path ends with a configured
 * suffix. Roots and suffixes sit in plain lists that run reads, so add them before start().
 */
package com.draleno.android.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FileScanThread extends Thread
{
	private ArrayList<String> suffixes = new ArrayList<String>();

	private ArrayList<File> rootFiles = new ArrayList<File>();

	/**
	 * Volatile so that a cancel() from another thread is seen by the scan; it is checked before
	 * each root, each directory and each child.
	 */
	private volatile boolean cancelled;

	private boolean matchesFilter(File file)
	{
		String path = file.getAbsolutePath();
		for (String suffix : suffixes)
		{
			if (path.endsWith(suffix))
			{
				return true;
			}
		}
		// With no suffixes configured, every file matches.
		return suffixes.isEmpty();
	}

	private void scanDirectory(File directory)
	{
		if (cancelled)
		{
			return;
		}
		
		onDirectory(directory);

		// A root that is a plain file, or a directory that cannot be listed, still gets
		// onDirectory but yields no children.
		File[] children = directory.listFiles();
		if (children == null)
		{
			return;
		}
		
		for (File child : children)
		{
			if (cancelled)
			{
				return;
			}
			
			if (child.isDirectory())
			{
				scanDirectory(child);
			}
			else if (matchesFilter(child))
			{
				onMatch(child);
			}
			else
			{
				onSkip(child);
			}
		}
	}

	protected void onRootStart(File directory)
	{
	}

	protected void onRootEnd(File directory)
	{
	}

	protected void onFinish()
	{
	}

	protected void onMatch(File file)
	{
	}

	protected void onDirectory(File directory)
	{
	}

	protected void onSkip(File file)
	{
	}

	public void addSuffixes(String... suffixes)
	{
		this.suffixes.addAll(Arrays.asList(suffixes));
	}

	public void addSuffixes(List<String> suffixes)
	{
		for (String s : suffixes)
		{
			this.suffixes.add(s);
		}
	}

	public void addRoots(File... roots)
	{
		rootFiles.addAll(Arrays.asList(roots));
	}

	public void addRoots(List<File> roots)
	{
		rootFiles.addAll(roots);
	}

	public void cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		for (File directory : rootFiles)
		{
			if (cancelled)
			{
				break;
			}
			onRootStart(directory);
			scanDirectory(directory);
			// Runs even when cancel() cut this root's scan short.
			onRootEnd(directory);
		}
		// Reached both on normal completion and after cancellation.
		onFinish();
	}
}
