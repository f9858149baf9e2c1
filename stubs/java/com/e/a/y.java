/*
 * Stands for OkHttp 2's Response under its obfuscated name com.e.a.y: b() = code,
 * c() = isSuccessful, d() = message, e() = body (OkHttp's own ResponseBody: string(), bytes()),
 * a(String) = header, a() = request, g() = networkResponse. After redirects the network
 * response's request is the last one sent, so g().a().c() is the final URL.
 * Hands on to com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

public final class y
{
	private final Response response;

	y(Response response)
	{
		this.response = response;
	}

	public w a()
	{
		return new w(response.request());
	}

	public String a(String name)
	{
		return response.header(name);
	}

	public int b()
	{
		return response.code();
	}

	public boolean c()
	{
		return response.isSuccessful();
	}

	public String d()
	{
		return response.message();
	}

	public ResponseBody e()
	{
		return response.body();
	}

	public y g()
	{
		Response network = response.networkResponse();
		return network == null ? null : new y(network);
	}

	@Override
	public String toString()
	{
		return response.toString();
	}
}
