/*
 * Stands for AndroidAnnotations' SdkVersionHelper under its obfuscated name: a() = getSdkInt.
 * Plain stand-in: answers the running platform's API level.
 */
package org.a.a;

import android.os.Build;

public final class b_2
{
	private b_2()
	{
	}

	public static int a()
	{
		return Build.VERSION.SDK_INT;
	}
}
