/*
 * Rebuilds a URL from its parsed parts, appends a uuid query parameter, and lets callers chain
 * more parameters before build. The existing encoded query is copied first, so added parameters
 * follow it: a base query a=1 with uuid u gives a=1&uuid=u.
 */
package cc.clip.api;

import android.net.Uri;

public final class UrlBuilder
{
	final Uri.Builder builder;

	public UrlBuilder(String url, String uuid)
	{
		builder = new Uri.Builder();
		Uri parsedUri = Uri.parse(url);
		builder.scheme(parsedUri.getScheme())
				.encodedAuthority(parsedUri.getEncodedAuthority())
				.encodedPath(parsedUri.getEncodedPath())
				.encodedFragment(parsedUri.getEncodedFragment())
				.encodedQuery(parsedUri.getEncodedQuery())
				.appendQueryParameter("uuid", uuid);
	}

	public UrlBuilder appendParam(String parameter, String value)
	{
		builder.appendQueryParameter(parameter, value);
		return this;
	}

	public String build()
	{
		return builder.build().toString();
	}

	public static String buildUrl(String url, String uuid)
	{
		return new UrlBuilder(url, uuid).build();
	}
}
