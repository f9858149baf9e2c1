package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Services' `GoogleApiClient` (real class name, obfuscated members): a client
 * that connects at once to the local stand-in services; the connection callbacks run on the
 * main thread after connect, as with the real client. Members as the app spells them:
 * b() connect, c() disconnect, d() isConnected. Plain stand-in.
 */
public class GoogleApiClient
{
	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	GoogleApiClient(Builder builder)
	{
		this.context = builder.context;
		this.apis = new ArrayList<>(builder.apis);
		this.callbacks = new ArrayList<>(builder.callbacks);
	}

	public Context getContext()
	{
		return context;
	}

	/** connect */
	public void b()
	{
		if (connected)
		{
			return;
		}
		connected = true;
		handler.post(this::notifyConnected);
	}

	private void notifyConnected()
	{
		if (!connected)
		{
			return;
		}
		for (ConnectionCallbacks callback : new ArrayList<>(callbacks))
		{
			callback.onConnected(null);
		}
	}

	/** disconnect */
	public void c()
	{
		connected = false;
	}

	/** isConnected */
	public boolean d()
	{
		return connected;
	}

	/** Whether the API was added to this client. */
	public boolean hasApi(Api api)
	{
		return apis.contains(api);
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public static final class Builder
	{
		private final Context context;
		private final List<Api> apis = new ArrayList<>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder addApi(Api api)
		{
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback)
		{
			callbacks.add(callback);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
