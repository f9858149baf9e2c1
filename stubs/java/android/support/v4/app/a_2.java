/*
 * Stand-in for the support library (v4): android.support.v4.app.ActivityCompat under the obfuscated
 * name the app was compiled with. Plain stand-in, no served package.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2
{
	/** startActivityForResult(activity, intent, requestCode, options) */
	public static void a(Activity activity, Intent intent, int requestCode, Bundle options)
	{
		activity.startActivityForResult(intent, requestCode, options);
	}
}
