package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play Services' `GooglePlayServicesUtil` (real name). The location stand-in
 * (com.google.android.gms.location) is always there, so Play Services count as available.
 * Plain stand-in.
 */
public final class GooglePlayServicesUtil
{
	private GooglePlayServicesUtil()
	{
	}

	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}
}
