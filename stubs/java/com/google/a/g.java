/*
 * Stands for Gson's GsonBuilder under its obfuscated name com.google.a.g: a(d_2) =
 * setFieldNamingPolicy, a(String) = setDateFormat, a() = create. Hands on to
 * com.google.code.gson:gson.
 */
package com.google.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

public final class g
{
	private final GsonBuilder builder = new GsonBuilder();

	public g a(d_2 policy)
	{
		builder.setFieldNamingPolicy(FieldNamingPolicy.valueOf(policy.name()));
		return this;
	}

	public g a(String datePattern)
	{
		builder.setDateFormat(datePattern);
		return this;
	}

	public f a()
	{
		return new f(builder.create());
	}
}
