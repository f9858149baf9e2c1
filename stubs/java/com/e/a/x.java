/*
 * Stands for OkHttp 2's RequestBody under its obfuscated name com.e.a.x: static create(s, File),
 * writeTo(c.c_2) (the app writes a body into a buffer to measure it). Hands on to
 * com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

public class x
{
	final RequestBody body;

	x(RequestBody body)
	{
		this.body = body;
	}

	public static x create(s type, File file)
	{
		return new x(RequestBody.create(type == null ? null : type.type, file));
	}

	public void writeTo(c.c_2 sink) throws IOException
	{
		body.writeTo(sink.buffer);
	}
}
