/*
 * Stands for OkHttp 2's MediaType under its obfuscated name com.e.a.s: static a(String) = parse.
 * Hands on to com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.MediaType;

public final class s
{
	final MediaType type;

	s(MediaType type)
	{
		this.type = type;
	}

	public static s a(String type)
	{
		MediaType parsed = MediaType.parse(type);
		return parsed == null ? null : new s(parsed);
	}
}
