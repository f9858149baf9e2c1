package cc.clip.io;

import android.content.Context;

import cc.clip.activity.SplashActivity;
import cc.clip.api.ApiEndpoints;
import cc.clip.api.UrlBuilder;
import cc.clip.error.ApiException;
import cc.clip.preference.Configure;
import cc.clip.preference.DeviceUuids;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The start screen's load (SplashActivity subscribes to it on a background thread): it asks the
 * app's API server, at the host the settings hold, for its base and emits the status it answers
 * with, then completes. A server that can't be reached ends it with the IOException, which the
 * start screen shows as the offline warning; a status outside 2xx ends it with an ApiException of
 * the server's message and status, as ApiClient does.
 */
public class DataLoader implements d.a_2.c_2<Object>
{
	private static final int TIMEOUT_MILLIS = 15000;

	private final Context context;

	public DataLoader(SplashActivity activity)
	{
		context = activity.getApplicationContext();
	}

	@Override
	public void call(d.g_2<? super Object> subscriber)
	{
		HttpURLConnection connection = null;
		try
		{
			// the device's uuid goes with it, as with every request of the app
			URL url = new URL(new UrlBuilder(new ApiEndpoints(new Configure().host).v1BaseUrl,
					DeviceUuids.getOrCreateUuid(context)).build());
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			int status = connection.getResponseCode();
			if (status / 100 != 2)
			{
				subscriber.a((Throwable) new ApiException(connection.getResponseMessage(), status, ApiException.ErrorType.UNKNOWN));
				return;
			}
			subscriber.a((Object) status);
			subscriber.a();
		}
		catch (IOException e)
		{
			subscriber.a((Throwable) e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
