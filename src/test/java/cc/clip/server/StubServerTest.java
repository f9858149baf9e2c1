package cc.clip.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;

/** The stub backend answers the app's calls from what it stores (plain JUnit, plain HTTP). */
public class StubServerTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	final String uuid = UUID.randomUUID().toString();

	String api(String path)
	{
		return StubServer.apiBase() + path + (path.contains("?") ? "&" : "?") + "uuid=" + uuid;
	}

	/** A finished request: status, body and the URL reached after redirects. */
	static final class Res
	{
		int code;
		byte[] body;
		String url, location;

		JsonObject json()
		{
			return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	static Res send(String url, String type, byte[] body) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			c.getOutputStream().write(body);
		}
		Res r = new Res();
		r.code = c.getResponseCode();
		InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
		r.body = in == null ? new byte[0] : in.readAllBytes();
		r.url = c.getURL().toString();
		r.location = c.getHeaderField("Location");
		return r;
	}

	static Res get(String url) throws Exception
	{
		return send(url, null, null);
	}

	static Res post(String url, String... kv) throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		return send(url, "application/x-www-form-urlencoded", b.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Uploads like the app with a policy signed like the cloudfront library: status code. */
	static int upload(String base, String key, String prefix, String acl, String secret, byte[] data, String type) throws Exception
	{
		String policy = Base64.getEncoder().encodeToString(("{\"expiration\":\"" + Instant.now().plusSeconds(600) + "\",\"conditions\":[{\"bucket\":\"clip-uploads\"},"
				+ "[\"starts-with\",\"$key\",\"" + prefix + "\"],{\"acl\":\"" + acl + "\"},[\"starts-with\",\"$Content-Type\",\"\"]]}").getBytes(StandardCharsets.UTF_8));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String[] fields = {"key", key, "AWSAccessKeyId", System.getProperty("clip.cdn.accessKey"), "acl", acl, "policy", policy,
				"signature", Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.US_ASCII)))};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--B\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
		return send(base + "/", "multipart/form-data; boundary=B", out.toByteArray()).code;
	}

	static byte[] photo() throws Exception
	{
		BufferedImage img = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 250; y++)
			for (int x = 0; x < 250; x++)
				img.setRGB(x, y, ((x / 25 + y / 25) % 2 == 0) ? 0x203040 : (x * y) & 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void uploadsAreCheckedStoredAndServedBack() throws Exception
	{
		String secret = System.getProperty("clip.cdn.secret");
		byte[] jpg = photo();
		assertEquals(204, upload("https://secure-cdn.example", "uploads/a.jpg.jpg", "uploads/", "public-read", secret, jpg, "image/jpeg"));
		assertArrayEquals(jpg, get("https://secure-cdn.example/uploads/a.jpg.jpg").body);
		assertEquals(403, upload("http://cdn.example", "preupload/movie/m.mp4", "preupload/movie/", "private", "wrong", jpg, "video/mp4"));
		assertEquals(403, upload("http://cdn.example", "other/m.mp4", "preupload/movie/", "private", secret, jpg, "video/mp4"));
		assertEquals(204, upload("http://cdn.example", "preupload/movie/m.mp4", "preupload/movie/", "private", secret, jpg, "video/mp4"));
		assertEquals(403, get("http://cdn.example/preupload/movie/m.mp4").code);
		assertEquals(404, get(api("/v5/c/nosuchslug/setting")).code);
	}

	@Test
	public void aStickerFilledWithAVideoPlaysFromItsShortLink() throws Exception
	{
		String slug = StubServer.registerSticker(), secret = System.getProperty("clip.cdn.secret");
		assertTrue(get(api("/v5/c/" + slug + "/setting")).json().getAsJsonObject("manage").get("edit").getAsBoolean());
		assertEquals(204, upload("http://cdn.example", "preupload/marker/s.jpg", "preupload/marker/", "private", secret, photo(), "image/jpeg"));
		assertEquals(204, upload("http://cdn.example", "preupload/movie/v.mp4", "preupload/movie/", "private", secret, new byte[] {1, 2, 3}, "video/mp4"));
		String marker = post(api("/v1/sticker/create_marker"), "image_s3", "s3://assets.example/preupload/marker/s.jpg").location;
		JsonObject m;
		while (!"converted".equals((m = get(marker + "?uuid=" + uuid).json().getAsJsonObject("marker")).get("status").getAsString()))
			Thread.sleep(100);
		assertTrue(get(m.get("marker_fset3_url").getAsString()).body.length > 0);
		assertEquals(201, post(api("/v5/direct/create_at_once"), "title", "t", "movie_path", "preupload/movie/v.mp4", "resource_id", slug,
				"has_h264", "true", "movie_aspect", "1.7777778", "marker_path", "preupload/marker/s.jpg").code);
		JsonObject content = get(api("/v5/c/" + slug + "/setting")).json().getAsJsonObject("setting").getAsJsonArray("contents").get(0).getAsJsonObject();
		assertArrayEquals(new byte[] {1, 2, 3}, get(content.getAsJsonObject("material").getAsJsonObject("movie").get("h264_resource_url").getAsString()).body);
		assertEquals(StubServer.channelUrl(slug), get(StubServer.shortLink(slug)).url);
		assertEquals(slug, get(api("/v5/manage/channels?type=3&status=2,3,4,5,6")).json().getAsJsonArray("channels").get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void aCardMadeFromATemplateKeepsTheSlugOfItsQrCode() throws Exception
	{
		String secret = System.getProperty("clip.cdn.secret");
		JsonObject template = get(api("/v1/photo/get_templateinfo3?product=postcard")).json().getAsJsonArray("categories").get(0).getAsJsonObject()
				.getAsJsonArray("templates").get(0).getAsJsonObject();
		String qrText = Render.readQr(get(template.getAsJsonObject("meta").get("qr_url").getAsString()).body);
		assertEquals(204, upload("https://secure-cdn.example", "uploads/p.jpg.jpg", "uploads/", "public-read", secret, photo(), "image/jpeg"));
		assertEquals(204, upload("http://cdn.example", "preupload/movie/v.mp4", "preupload/movie/", "private", secret, new byte[] {4}, "video/mp4"));
		String slug = post(api("/v1/photo/create_photo"), "title", "t", "photo_path", "uploads/p.jpg.jpg", "movie_path", "preupload/movie/v.mp4",
				"movie_aspect_ratio", "0.5625", "template_id", template.get("id").getAsString()).json().getAsJsonObject("channel").get("slug").getAsString();
		assertEquals(qrText, StubServer.channelUrl(slug));
		JsonObject legacy = get(api("/v1/get_channel?slug=" + slug + "&lat=0.0&lng=0.0")).json();
		assertEquals("success", legacy.get("status").getAsString());
		assertEquals("fullscreen", legacy.getAsJsonObject("channel").getAsJsonArray("contents").get(0).getAsJsonObject().get("touch_event_type").getAsString());
	}
}
