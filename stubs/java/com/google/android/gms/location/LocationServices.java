package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play Services' `LocationServices` (real name). Plain stand-in.
 */
public final class LocationServices
{
	public static final Api API = new Api("LocationServices.API");

	public static final FusedLocationProviderApi FusedLocationApi = new com.google.android.gms.location.h.b();

	private LocationServices()
	{
	}
}
