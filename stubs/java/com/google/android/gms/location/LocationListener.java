package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play Services' `LocationListener` (real name). Plain stand-in.
 */
public interface LocationListener
{
	void onLocationChanged(Location location);
}
