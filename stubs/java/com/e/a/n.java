/*
 * Stands for OkHttp 2's FormEncodingBuilder under its obfuscated name com.e.a.n:
 * a(name, value) = add (a name may repeat), a() = build. Hands on to
 * com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.FormEncodingBuilder;

public class n
{
	private final FormEncodingBuilder builder = new FormEncodingBuilder();

	public n a(String name, String value)
	{
		builder.add(name, value);
		return this;
	}

	public x a()
	{
		return new x(builder.build());
	}
}
