package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Services' `FusedLocationProviderApi` (real name). Plain stand-in; the
 * implementation is {@link com.google.android.gms.location.h.b}.
 */
public interface FusedLocationProviderApi
{
	void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
