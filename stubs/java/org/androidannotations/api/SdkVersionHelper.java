/*
 * Stands for AndroidAnnotations' SdkVersionHelper (org.androidannotations.api). Plain stand-in:
 * answers the running platform's API level.
 */
package org.androidannotations.api;

import android.os.Build;

public final class SdkVersionHelper
{
	private SdkVersionHelper()
	{
	}

	public static int getSdkInt()
	{
		return Build.VERSION.SDK_INT;
	}
}
