package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's `YouTubeInitializationResult` (obfuscated `c`):
 * why a player could not start. a() tells whether the user can mend it, a(Activity) gives the
 * dialog saying so. Plain stand-in.
 */
public enum c_2
{
	SERVICE_MISSING(true),
	INTERNAL_ERROR(false);

	private final boolean recoverable;

	c_2(boolean recoverable)
	{
		this.recoverable = recoverable;
	}

	/** isUserRecoverableError */
	public boolean a()
	{
		return recoverable;
	}

	/** getErrorDialog */
	public Dialog a(Activity activity)
	{
		return new AlertDialog.Builder(activity)
				.setMessage("The YouTube player is not available (" + name() + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
