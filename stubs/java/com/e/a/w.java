/*
 * Stands for OkHttp 2's Request under its obfuscated name com.e.a.w: c() = urlString; its
 * builder w.a_2: a(p) = headers, a(String) = url, a() = get, a(x) = post, b(String, String) =
 * header, b() = build. Hands on to com.squareup.okhttp:okhttp:2.7.5.
 */
package com.e.a;

import com.squareup.okhttp.Request;

public final class w
{
	final Request request;

	w(Request request)
	{
		this.request = request;
	}

	public String c()
	{
		return request.urlString();
	}

	public static class a_2
	{
		private final Request.Builder builder = new Request.Builder();

		public a_2 a(p headers)
		{
			builder.headers(headers.headers);
			return this;
		}

		public a_2 a(String url)
		{
			builder.url(url);
			return this;
		}

		public a_2 a()
		{
			builder.get();
			return this;
		}

		public a_2 a(x body)
		{
			builder.post(body.body);
			return this;
		}

		public a_2 b(String name, String value)
		{
			builder.header(name, value);
			return this;
		}

		public w b()
		{
			return new w(builder.build());
		}
	}
}
