// Stand-in of the app's backend (test scope): one HTTP exchange as the backend sees it. Parses the
// query, url-encoded and multipart/form-data bodies, and writes JSON, bytes, pages and redirects.
// Plain JDK (com.sun.net.httpserver) with Gson for JSON; no framework.
package cc.clip.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http
{
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** Thrown by handlers to answer with an error status and a JSON body. */
	static final class Fail extends RuntimeException
	{
		final int status;
		final Object body;

		Fail(int status, String error)
		{
			this(status, J.o("status", status, "error", error), error);
		}

		Fail(int status, Object body, String error)
		{
			super(error);
			this.status = status;
			this.body = body;
		}
	}

	/** A part of a multipart body: a text value, or a file with its name and type. */
	static final class Part
	{
		String name, filename, contentType;
		byte[] data;

		String text()
		{
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	final HttpExchange ex;
	final String method, path, host;
	final Map<String, List<String>> query;
	final Map<String, List<String>> form = new LinkedHashMap<>();
	final Map<String, Part> files = new LinkedHashMap<>();

	Http(HttpExchange ex) throws IOException
	{
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getRawPath();
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		query = parseEncoded(ex.getRequestURI().getRawQuery());
		if (!"POST".equals(method))
			return;
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null)
			return;
		if (type.startsWith("application/x-www-form-urlencoded"))
			form.putAll(parseEncoded(new String(body, StandardCharsets.ISO_8859_1)));
		else if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type);
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static Map<String, List<String>> parseEncoded(String raw)
	{
		Map<String, List<String>> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return map;
		for (String pair : raw.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
		return map;
	}

	private void parseMultipart(byte[] body, String type)
	{
		int b = type.indexOf("boundary=");
		if (b < 0)
			throw new Fail(400, "multipart body without boundary");
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0)
		{
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				throw new Fail(400, "malformed multipart body");
			Part part = new Part();
			for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n"))
			{
				String lower = line.toLowerCase(Locale.ROOT);
				if (lower.startsWith("content-disposition:"))
				{
					part.name = attr(line, "name");
					part.filename = attr(line, "filename");
				}
				else if (lower.startsWith("content-type:"))
					part.contentType = line.substring(13).trim();
			}
			int dataEnd = next - 2; // CRLF before the next delimiter
			part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			if (part.name != null)
			{
				if (part.filename != null)
					files.put(part.name, part);
				else
					form.computeIfAbsent(part.name, x -> new ArrayList<>()).add(part.text());
			}
			pos = next;
		}
	}

	private static String attr(String header, String name)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] hay, byte[] needle, int from)
	{
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++)
		{
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	String q(String name)
	{
		List<String> v = query.get(name);
		return v == null ? null : v.get(0);
	}

	String f(String name)
	{
		List<String> v = form.get(name);
		return v == null ? null : v.get(0);
	}

	List<String> fAll(String name)
	{
		return form.getOrDefault(name, List.of());
	}

	/** A required query parameter, or 400. */
	String needQ(String name)
	{
		String v = q(name);
		if (v == null || v.isEmpty())
			throw new Fail(400, "missing parameter " + name);
		return v;
	}

	/** A required form field, or 400. */
	String needF(String name)
	{
		String v = f(name);
		if (v == null || v.isEmpty())
			throw new Fail(400, "missing field " + name);
		return v;
	}

	void send(int status, String type, byte[] body) throws IOException
	{
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		boolean empty = body == null || body.length == 0 || "HEAD".equals(method);
		ex.sendResponseHeaders(status, empty ? -1 : body.length);
		if (!empty)
			try (OutputStream out = ex.getResponseBody())
			{
				out.write(body);
			}
		ex.close();
	}

	void json(int status, Object value) throws IOException
	{
		send(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	/** Answers with a JSON body when nothing has been sent yet; closes the exchange. */
	static void reply(HttpExchange ex, int status, Object value)
	{
		try
		{
			byte[] body = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		}
		catch (IOException | RuntimeException alreadySent)
		{
			// the answer had begun: the connection is closed below
		}
		ex.close();
	}

	void html(int status, String page) throws IOException
	{
		send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	void redirect(int status, String location) throws IOException
	{
		ex.getResponseHeaders().set("Location", location);
		send(status, null, null);
	}

	/** Small builders for JSON values kept in insertion order; null values are left out. */
	static final class J
	{
		static Map<String, Object> o(Object... kv)
		{
			Map<String, Object> m = new LinkedHashMap<>();
			for (int i = 0; i < kv.length; i += 2)
				if (kv[i + 1] != null)
					m.put((String) kv[i], kv[i + 1]);
			return m;
		}
	}
}
