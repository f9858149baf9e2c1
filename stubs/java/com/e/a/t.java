/*
 * Stands for OkHttp 2's MultipartBuilder under its obfuscated name com.e.a.t: new t(boundary),
 * e = FORM, a(s) = type, a(name, value) and a(name, filename, x) = addFormDataPart, a() = build.
 * Hands on to com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.MultipartBuilder;

public class t
{
	public static final s e = new s(MultipartBuilder.FORM);

	private final MultipartBuilder builder;

	public t(String boundary)
	{
		builder = new MultipartBuilder(boundary);
	}

	public t a(s type)
	{
		builder.type(type.type);
		return this;
	}

	public t a(String name, String value)
	{
		builder.addFormDataPart(name, value);
		return this;
	}

	public t a(String name, String filename, x body)
	{
		builder.addFormDataPart(name, filename, body.body);
		return this;
	}

	public x a()
	{
		return new x(builder.build());
	}
}
