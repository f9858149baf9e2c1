package com.google.android.gms.common;

/**
 * Stand-in for Play Services' `ConnectionResult` (real name): only the SUCCESS code the app
 * compares with. Plain stand-in.
 */
public final class ConnectionResult
{
	public static final int SUCCESS = 0;

	private ConnectionResult()
	{
	}
}
