/*
 * Stands for Gson's Gson under its obfuscated name com.google.a.f: a(String, Class) = fromJson;
 * malformed JSON throws t (JsonSyntaxException). Hands on to com.google.code.gson:gson.
 */
package com.google.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class f
{
	private final Gson gson;

	f(Gson gson)
	{
		this.gson = gson;
	}

	public <T> T a(String json, Class<T> type)
	{
		try
		{
			return gson.fromJson(json, type);
		}
		catch (JsonSyntaxException e)
		{
			throw new t(e);
		}
	}
}
