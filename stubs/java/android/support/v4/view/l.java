/*
 * Stand-in for the support library (v4): android.support.v4.view.MenuItemCompat under the
 * obfuscated name the app was compiled with. Plain stand-in, no served package.
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class l
{
	/** getActionView(item) */
	public static View a(MenuItem item)
	{
		return item.getActionView();
	}
}
