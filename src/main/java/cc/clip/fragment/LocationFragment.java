/*
 * Keeps a Google Play services client tied to the fragment's lifecycle and stores the most recent
 * location it reports. The client is built in onAttach with this fragment as its connection
 * callback. onResume and onPause act on it depending on its d() check. After connection,
 * onConnected registers a listener that overwrites lastLocation on every update, so lastLocation
 * stays null until the first update. checkLocationEnabled is a separate static check that throws
 * LocationException when device location looks off.
 */
package cc.clip.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import cc.clip.viewer.exception.LocationException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks
{
	public GoogleApiClient apiClient;
	public Location lastLocation;

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);

		apiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.build();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!apiClient.d())
		{
			apiClient.b();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (apiClient.d())
		{
			apiClient.c();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		LocationRequest locationRequest = LocationRequest.create().b().c();
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location)
			{
				LocationFragment.this.lastLocation = location;
			}
		});
	}

	/**
	 * On API levels above 18 it reads LOCATION_MODE, and a missing setting or LOCATION_MODE_OFF
	 * throws. On older levels it reads the allowed-providers string and throws unless it contains
	 * the GPS provider, so there network-only location counts as off.
	 */
	public static void checkLocationEnabled(ContentResolver resolver) throws LocationException
	{
		if (Build.VERSION.SDK_INT > 18)
		{
			int mode;
			try
			{
				mode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
			}
			catch (Settings.SettingNotFoundException e)
			{
				throw new LocationException();
			}
			if (mode == Settings.Secure.LOCATION_MODE_OFF)
			{
				throw new LocationException();
			}
		}
		else
		{
			String providers = Settings.Secure.getString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// indexOf is a substring match: "network,gps" passes, while "network" alone throws.
			if (providers.indexOf(LocationManager.GPS_PROVIDER, 0) < 0)
			{
				throw new LocationException();
			}
		}
	}

	/**
	 * Suspension is ignored, and lastLocation keeps its last value.
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{

	}
}
