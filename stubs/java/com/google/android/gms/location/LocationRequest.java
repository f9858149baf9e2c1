package com.google.android.gms.location;

/**
 * Stand-in for Play Services' `LocationRequest` (real class name, obfuscated members): the app
 * calls two no-argument setters, b() and c(), after create(); they ask for high accuracy and
 * for a single update. Plain stand-in.
 */
public final class LocationRequest
{
	boolean highAccuracy;
	boolean single;

	private LocationRequest()
	{
	}

	public static LocationRequest create()
	{
		return new LocationRequest();
	}

	public LocationRequest b()
	{
		highAccuracy = true;
		return this;
	}

	public LocationRequest c()
	{
		single = true;
		return this;
	}
}
