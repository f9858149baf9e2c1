package com.metaio.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Metaio SDK's asset extractor (real name): copies every file of the app's
 * assets into the app's files directory under the same relative path, so the code can read them
 * as plain files (e.g. filesDir/loading_alpha.mp4). Plain stand-in, no served package.
 */
public final class AssetsManager
{
	private AssetsManager()
	{
	}

	/** Extracts all assets; files already there are kept unless overwrite is set. */
	public static void extractAllAssets(Context context, boolean overwrite) throws IOException
	{
		extract(context.getAssets(), "", context.getFilesDir(), overwrite);
	}

	private static void extract(AssetManager assets, String path, File target, boolean overwrite)
			throws IOException
	{
		String[] children = assets.list(path);
		if (children == null || children.length == 0)
		{
			if (!path.isEmpty())
			{
				copy(assets, path, target, overwrite);
			}
			return;
		}
		for (String child : children)
		{
			extract(assets, path.isEmpty() ? child : path + "/" + child, new File(target, child), overwrite);
		}
	}

	private static void copy(AssetManager assets, String path, File target, boolean overwrite) throws IOException
	{
		if (target.exists() && !overwrite)
		{
			return;
		}
		InputStream in;
		try
		{
			in = assets.open(path);
		}
		catch (IOException e)
		{
			return; // an empty directory, not a file
		}
		File dir = target.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
		{
			in.close();
			throw new IOException("cannot create " + dir);
		}
		File part = new File(target.getPath() + ".part");
		try (InputStream input = in; OutputStream out = new FileOutputStream(part))
		{
			byte[] buffer = new byte[16384];
			int n;
			while ((n = input.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
		}
		if (!part.renameTo(target))
		{
			part.delete();
			throw new IOException("cannot write " + target);
		}
	}
}
