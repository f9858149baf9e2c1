package com.google.android.gms.location.h;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * Stand-in for Play Services' fused location provider (obfuscated `location.h.b`, the
 * FusedLocationProviderApi implementation). There is no location hardware here: the location is
 * the one the system property `clip.location` gives, as "latitude,longitude", read at call time;
 * without it (the default) there is none. Plain stand-in.
 */
public class b implements FusedLocationProviderApi
{
	/** getLastLocation: the set location, or null when none is set or the client is not connected. */
	public static Location a(GoogleApiClient client)
	{
		return client != null && client.d() ? current() : null;
	}

	/** Delivers the set location, if any, to the listener on the main thread while connected. */
	@Override
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			Location location = a(client);
			if (location != null)
			{
				listener.onLocationChanged(location);
			}
		});
	}

	static Location current()
	{
		String setting = System.getProperty("clip.location");
		if (setting == null || setting.trim().isEmpty())
		{
			return null;
		}
		String[] parts = setting.split(",");
		if (parts.length < 2)
		{
			return null;
		}
		try
		{
			Location location = new Location("fused");
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
			location.setAccuracy(10f);
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			return location;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
