/*
 * Stand-in for the support library (v4): android.support.v4.app.ActivityCompat. Plain stand-in,
 * no served package.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat
{
	public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options)
	{
		activity.startActivityForResult(intent, requestCode, options);
	}
}
