package org.artoolkit.ar.base.a;

import java.io.File;

/**
 * Stand-in for ARToolKit's `AssetHelper.AssetFileTransfer` (obfuscated `a.a`): one asset copied
 * to storage; `c` is the file written. Plain stand-in.
 */
public class a_2
{
	public final String a;
	public final boolean b;
	public final File c;

	a_2(String assetPath, boolean copied, File target)
	{
		this.a = assetPath;
		this.b = copied;
		this.c = target;
	}
}
