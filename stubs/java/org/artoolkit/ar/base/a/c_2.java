package org.artoolkit.ar.base.a;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ARToolKit's `AssetHelper` (obfuscated `a.c`): copies an asset folder into a
 * directory on storage (e.g. "Data" into the cache directory) and deletes old copies.
 * Plain stand-in.
 */
public class c_2
{
	private final AssetManager assets;

	public c_2(AssetManager assets)
	{
		this.assets = assets;
	}

	/** Deletes a file or a folder with everything in it. */
	public void a(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				a(child);
			}
		}
		file.delete();
	}

	/** Copies the asset folder into targetDirectory/assetFolder; the files copied. */
	public List<a_2> a(String assetFolder, String targetDirectory)
	{
		List<a_2> files = new ArrayList<>();
		copy(assetFolder, new File(targetDirectory, assetFolder), files);
		return files;
	}

	private void copy(String path, File target, List<a_2> files)
	{
		String[] children;
		try
		{
			children = assets.list(path);
		}
		catch (IOException e)
		{
			return;
		}
		if (children != null && children.length > 0)
		{
			for (String child : children)
			{
				copy(path + "/" + child, new File(target, child), files);
			}
			return;
		}
		try (InputStream in = assets.open(path))
		{
			File dir = target.getParentFile();
			if (dir != null)
			{
				dir.mkdirs();
			}
			try (OutputStream out = new FileOutputStream(target))
			{
				byte[] buffer = new byte[16384];
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}
			}
			files.add(new a_2(path, true, target));
		}
		catch (IOException e)
		{
			// an empty folder or an unreadable asset: nothing to copy
		}
	}
}
