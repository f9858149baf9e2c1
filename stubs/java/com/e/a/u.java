/*
 * Stands for OkHttp 2's OkHttpClient under its obfuscated name com.e.a.u: a(w) = newCall,
 * a(long, TimeUnit) / b(long, TimeUnit) = read / connect timeout. Hands on to
 * com.squareup.okhttp:okhttp:2.7.5 (redirects are followed, as OkHttp does by default). TLS uses
 * the platform's default SSL context, as OkHttp's own default does on a device; a host that
 * installs its own default context (SSLContext.setDefault) is therefore used as it is.
 */
package com.e.a;

import com.squareup.okhttp.OkHttpClient;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class u
{
	private final OkHttpClient client = new OkHttpClient();

	public Call a(w request)
	{
		try
		{
			client.setSslSocketFactory(SSLContext.getDefault().getSocketFactory());
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		return new Call(client.newCall(request.request));
	}

	public void a(long timeout, TimeUnit unit)
	{
		client.setReadTimeout(timeout, unit);
	}

	public void b(long timeout, TimeUnit unit)
	{
		client.setConnectTimeout(timeout, unit);
	}

	/** OkHttp 2's Call: a() = execute, synchronously. */
	public static final class Call
	{
		private final com.squareup.okhttp.Call call;

		Call(com.squareup.okhttp.Call call)
		{
			this.call = call;
		}

		public y a() throws java.io.IOException
		{
			return new y(call.execute());
		}
	}
}
