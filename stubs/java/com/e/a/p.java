/*
 * Stands for OkHttp 2's Headers under its obfuscated name com.e.a.p: static a(Map) = of.
 * Hands on to com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.Headers;

import java.util.Map;

public final class p
{
	final Headers headers;

	private p(Headers headers)
	{
		this.headers = headers;
	}

	public static p a(Map<String, String> headers)
	{
		return new p(Headers.of(headers));
	}
}
