// Stand-in of the app's backend (test scope): the web pages the app opens (product, plans, order,
// order complete, order history, FAQ, channel landing). Pages talk to the app the way the app
// expects: prompt(message, "vp:" + JSON) for bridge calls and native:// links on the order page.
package cc.clip.server;

import java.util.List;
import java.util.Map;

final class Pages
{
	private static final String SCRIPT = "<script>function vp(m,d){prompt(m,'vp:'+JSON.stringify(d));}</script>";

	static String esc(Object text)
	{
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String page(String title, String body)
	{
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>" + SCRIPT + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	/** A button making the bridge call with the data. */
	static String bridge(String label, String message, Object data)
	{
		return "<p><button onclick='vp(\"" + esc(message) + "\", " + esc(Http.GSON.toJson(data)) + ")'>" + esc(label) + "</button></p>";
	}

	static String link(String label, String href)
	{
		return "<p><a href=\"" + esc(href) + "\">" + esc(label) + "</a></p>";
	}

	static String hidden(String name, String value)
	{
		return "<input type=\"hidden\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\">";
	}

	static String list(List<String> items)
	{
		StringBuilder b = new StringBuilder("<ul>");
		for (String i : items)
			b.append("<li>").append(i).append("</li>");
		return b.append("</ul>").toString();
	}

	static String table(List<Map<String, Object>> rows, String... columns)
	{
		StringBuilder b = new StringBuilder("<table><tr>");
		for (String c : columns)
			b.append("<th>").append(esc(c)).append("</th>");
		b.append("</tr>");
		for (Map<String, Object> r : rows)
		{
			b.append("<tr>");
			for (String c : columns)
				b.append("<td>").append(esc(r.getOrDefault(c, ""))).append("</td>");
			b.append("</tr>");
		}
		return b.append("</table>").toString();
	}
}
