// Stand-in of the app's backend (test scope): its state and its answers. It keeps the uploaded
// objects under the keys the app chose, the channels made from them (photo, cake, business card,
// photo book, registered cards and stickers), marker conversions, slugs reserved by QR codes, short
// links, carts, orders and used free rights, and computes every answer from them and from the
// catalog (catalog.json). Requests come from ServerCore; the JSON field names are those the app's
// Gson models read (lower case with underscores).
package cc.clip.server;

import cc.clip.server.Http.Fail;
import cc.clip.server.Http.J;
import cc.clip.server.Http.Part;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Backend
{
	static final String CDN = "cdn.example", SECURE_CDN = "secure-cdn.example", SHORT = "short-link.example",
			QR_HOST = "qr-content.example", CHANNEL_HOST = "channel-host.example", BUCKET = "clip-uploads", S3_HOST = "assets.example";
	/**
	 * Used only to format the server's start instant as every category's updated_at, so the value
	 * stays the same for the life of the process.
	 */
	private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	/**
	 * An uploaded or published object. The open flag decides whether getObject serves it: uploads
	 * get it from a "public-read…" acl, and publish() always sets it.
	 */
	static final class Obj
	{
		final byte[] data;
		final String type;
		final boolean open;

		Obj(byte[] data, String type, boolean open)
		{
			this.data = data;
			this.type = type;
			this.open = open;
		}
	}

	/**
	 * One movie played over one marker. image, icon and movie hold full URLs, but nft holds only a
	 * key prefix, to which the extensions are appended when URLs are built. pendingMarker is
	 * non-null only while the NFT files still have to be derived by finish().
	 */
	static final class Content
	{
		String image, icon, movie, nft, tapName, tapUrl, pendingMarker;
		float aspect;
	}

	/**
	 * status is volatile because the work thread sets it in finish(). Registered cards and
	 * stickers start with created false and an empty owner until createAtOnce claims them. area is
	 * read as {latitude, longitude, radius in metres}. seq numbers this channel's content keys,
	 * and made orders listings newest first.
	 */
	static final class Channel
	{
		String slug, owner, kind, title, product, templateId, photoKey, cardImageKey, orientation;
		volatile String status = "published";
		boolean registered, created = true, shareable = true;
		long startsAt, endsAt;
		double[] area;
		int seq;
		final Instant made = Instant.now();
		final List<Content> contents = new ArrayList<>();
		final Map<String, String> details = new LinkedHashMap<>();
	}

	/**
	 * status is written by the work thread and read by request threads, hence volatile. base is
	 * the key prefix of the derived files, for example "markers/3/marker-3" for id 3.
	 */
	static final class Marker
	{
		final int id;
		volatile String status = "converting";
		final String base;

		Marker(int id)
		{
			this.id = id;
			this.base = "markers/" + id + "/marker-" + id;
		}
	}

	final String apiBase;
	final JsonObject catalog;
	final Instant started = Instant.now();
	/**
	 * Keys are the uploader's chosen keys or the keys publish() makes, such as
	 * "c/<slug>/<slug>-1.jpg".
	 */
	final Map<String, Obj> objects = new ConcurrentHashMap<>();
	final Map<String, Channel> channels = new ConcurrentHashMap<>();
	final Map<Integer, Marker> markers = new ConcurrentHashMap<>();
	private final java.util.concurrent.atomic.AtomicInteger markerIds = new java.util.concurrent.atomic.AtomicInteger();
	final Map<String, String> shortLinks = new ConcurrentHashMap<>();
	/** Slugs reserved by served QR codes: slug to {uuid, template id, product name}, oldest first. */
	final Map<String, String[]> reserved = new LinkedHashMap<>();
	final Map<String, List<Map<String, Object>>> carts = new ConcurrentHashMap<>();
	/**
	 * Guarded by synchronizing on the list itself. An order's id is its position plus one, so
	 * orders are never removed.
	 */
	final List<Map<String, Object>> orders = new ArrayList<>();
	/**
	 * Holds one entry per uuid. consumeFree fails once the uuid is present, whatever slug is asked
	 * for.
	 */
	final Set<String> freeUsed = ConcurrentHashMap.newKeySet();
	/**
	 * Filled by cached() and never emptied, so each rendering is made at most about once per key
	 * for the life of the server.
	 */
	final Map<String, byte[]> rendered = new ConcurrentHashMap<>();
	/**
	 * A single daemon thread runs marker conversions and photo-book finishing one at a time, in
	 * submission order, and does not keep the JVM alive.
	 */
	final ExecutorService work = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stub-server-work");
		t.setDaemon(true);
		return t;
	});
	private final SecureRandom random = new SecureRandom();

	/**
	 * catalog.json is read from the classpath beside this class. A missing resource fails
	 * construction with a NullPointerException whose message names the file.
	 */
	Backend(String apiBase) throws IOException
	{
		this.apiBase = apiBase;
		try (InputStreamReader in = new InputStreamReader(Objects.requireNonNull(Backend.class.getResourceAsStream("catalog.json"), "catalog.json"), StandardCharsets.UTF_8))
		{
			catalog = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	// ---- URLs and ids ----

	static String cdn(String key)
	{
		// Plain-HTTP URL used for published media and tracking files. secure() gives the HTTPS
		// host that printUrl uses.
		return "http://" + CDN + "/" + key;
	}

	static String secure(String key)
	{
		return "https://" + SECURE_CDN + "/" + key;
	}

	static String channelUrl(String slug)
	{
		return "https://" + CHANNEL_HOST + "/" + slug;
	}

	/**
	 * The alphabet has 32 symbols, so each character is drawn uniformly. A 6-character token has
	 * 32^6, about 1.07 billion, possible values.
	 */
	String token(int length)
	{
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < length; i++)
			b.append(chars.charAt(random.nextInt(chars.length())));
		return b.toString();
	}

	/**
	 * A new slug. Channels made through the v1 photo API get six characters (the app reads them
	 * with the legacy get_channel call); registered cards and stickers get eight (v5 setting).
	 */
	synchronized String newSlug(int length)
	{
		String s;
		do
			s = token(length);
		while (channels.containsKey(s) || reserved.containsKey(s));
		return s;
	}

	/**
	 * Each call stores a new 7-character code pointing at the slug. Route answers a request on the
	 * SHORT host by redirecting that code to the channel URL.
	 */
	String shortLink(String slug)
	{
		String code = token(7);
		shortLinks.put(code, slug);
		return "https://" + SHORT + "/" + code;
	}

	// ---- dispatch ----

	void handle(HttpExchange ex)
	{
		try
		{
			route(new Http(ex));
		}
		catch (Fail f)
		{
			Http.reply(ex, f.status, f.body);
		}
		catch (IOException clientGone)
		{
			ex.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Http.reply(ex, 500, J.o("status", 500, "error", String.valueOf(e)));
		}
	}

	/**
	 * The order of the tests matters. API paths are served on any host. Then the short-link and
	 * channel hosts take every path, then a POST to "/" is an upload, then the fixed
	 * generated-file paths, and anything left is looked up as an object key. For example,
	 * "/qr/u1/photo/t3.png" splits into {"qr","u1","photo","t3.png"} and reaches qrFor with
	 * template "t3".
	 */
	private void route(Http h) throws IOException
	{
		String p = h.path;
		// Matches "/v1", "/v1/", "/v5" and "/v5/". substring(1, 3) gives "v1" or "v5".
		if (p.matches("/v[15]/?"))
		{
			h.json(200, J.o("api", p.substring(1, 3), "server_time", Instant.now().toString()));
			return;
		}
		if (p.startsWith("/v1/") || p.startsWith("/v5/"))
		{
			api(h, p);
			return;
		}
		// The path without its leading slash, so "/" gives a single empty segment.
		String[] seg = p.substring(1).split("/");
		if (h.host.equals(SHORT))
		{
			String slug = shortLinks.get(seg[0]);
			if (slug == null)
				throw new Fail(404, "unknown short link");
			h.redirect(302, channelUrl(slug));
		}
		else if (h.host.equals(CHANNEL_HOST) || h.host.equals(QR_HOST))
		{
			// The QR content host is served like the channel host, so scanning a printed code
			// without the app shows this page.
			Channel c = channels.get(seg[0]);
			if (c == null)
				throw new Fail(404, "channel not found");
			h.html(200, Pages.page(c.title == null ? "Channel" : c.title, "<p>Open this link with the app to watch its video.</p>"));
		}
		else if ("POST".equals(h.method) && p.equals("/"))
			upload(h);
		else if (p.equals("/fonts/fonts.zip"))
			h.send(200, "application/zip", cached("fonts", Media::fontsZip));
		else if (seg[0].equals("qr") && seg.length == 4)
			h.send(200, "image/png", qrFor(h.host, seg[1], seg[2], seg[3].replace(".png", "")));
		else if (seg[0].equals("templates") && seg.length == 4)
			h.send(200, "image/png", templateImage(seg[1], seg[2], seg[3]));
		else if (seg[0].equals("cakes") && seg.length == 2)
			h.send(200, "image/png", cakeImage(seg[1].replace(".png", "")));
		else if (seg[0].equals("musics") && seg.length == 2)
			h.send(200, "audio/wav", musicFile(seg[1].replace(".wav", "")));
		else
			getObject(h, p.substring(1));
	}

	/**
	 * Lets cached() defer the rendering work until a cache miss.
	 */
	interface Maker
	{
		byte[] make() throws IOException;
	}

	/**
	 * A hit returns the stored array itself, so callers must not modify it.
	 */
	private byte[] cached(String key, Maker maker) throws IOException
	{
		byte[] b = rendered.get(key);
		if (b == null)
		{
			b = maker.make();
			rendered.put(key, b);
		}
		return b;
	}

	// ---- object store (S3-style form POST) ----

	private void upload(Http h) throws IOException
	{
		if (!h.host.equals(CDN) && !h.host.equals(SECURE_CDN))
			throw new Fail(404, "no bucket here");
		Part file = h.files.get("file");
		String key = h.f("key"), policy64 = h.f("policy"), signature = h.f("signature"), accessKey = h.f("AWSAccessKeyId");
		if (file == null || key == null || policy64 == null || signature == null || accessKey == null)
			s3Error(h, 400, "InvalidArgument", "key, AWSAccessKeyId, policy, signature and file are required");
		else if (!accessKey.equals(System.getProperty("clip.cdn.accessKey")))
			s3Error(h, 403, "InvalidAccessKeyId", "unknown access key");
		else if (!signature.equals(sign(policy64)))
			s3Error(h, 403, "SignatureDoesNotMatch", "signature does not match the policy");
		else
		{
			String problem = checkPolicy(policy64, h, file);
			if (problem != null)
				s3Error(h, 403, "AccessDenied", problem);
			else
			{
				// With no acl the object is private and getObject refuses it. Any acl starting
				// with "public-read" makes it open.
				String acl = h.f("acl") == null ? "private" : h.f("acl");
				String type = file.contentType == null ? "application/octet-stream" : file.contentType;
				objects.put(key, new Obj(file.data, type, acl.startsWith("public-read")));
				// The ETag is the hex of Arrays.hashCode over the bytes, so equal contents give
				// equal ETags. The reply is 204 with no body.
				h.ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(file.data)) + "\"");
				h.send(204, null, null);
			}
		}
	}

	/**
	 * HMAC-SHA1 over the base64 policy text exactly as sent, keyed with the system property
	 * clip.cdn.secret and encoded as base64 for comparison with the form's signature. Any crypto
	 * failure becomes an IllegalStateException, which handle() answers with 500.
	 */
	static String sign(String policy64)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(String.valueOf(System.getProperty("clip.cdn.secret")).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(policy64.getBytes(StandardCharsets.US_ASCII)));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Null when the form meets every condition of the policy, else what is wrong. */
	private static String checkPolicy(String policy64, Http h, Part file)
	{
		JsonObject policy;
		try
		{
			policy = JsonParser.parseString(new String(Base64.getDecoder().decode(policy64), StandardCharsets.UTF_8)).getAsJsonObject();
			// A missing or malformed expiration throws inside the try, so it is reported as an
			// invalid policy rather than a 500.
			if (Instant.parse(policy.get("expiration").getAsString()).isBefore(Instant.now()))
				return "policy expired";
		}
		catch (RuntimeException e)
		{
			return "policy is not a valid base64 JSON policy: " + e.getMessage();
		}
		Map<String, String> fields = new LinkedHashMap<>();
		h.form.forEach((k, v) -> fields.put(k.toLowerCase(), v.get(0)));
		fields.put("bucket", BUCKET);
		fields.put("content-type", file.contentType == null ? "" : file.contentType);
		Set<String> covered = new java.util.HashSet<>(Set.of("awsaccesskeyid", "policy", "signature", "file", "bucket"));
		for (JsonElement c : policy.getAsJsonArray("conditions"))
		{
			// The object form requires an exact, case-sensitive value for each named field. A
			// field that is absent from the form compares against null and fails.
			if (c.isJsonObject())
				for (Map.Entry<String, JsonElement> e : c.getAsJsonObject().entrySet())
				{
					String name = e.getKey().toLowerCase();
					covered.add(name);
					if (!e.getValue().getAsString().equals(fields.get(name)))
						return name + " must be " + e.getValue().getAsString();
				}
			else
			{
				JsonArray a = c.getAsJsonArray();
				String op = a.get(0).getAsString();
				// Both size bounds are inclusive. A range of [1,1000] accepts files of exactly 1
				// byte and exactly 1000 bytes.
				if (op.equals("content-length-range"))
				{
					if (file.data.length < a.get(1).getAsLong() || file.data.length > a.get(2).getAsLong())
						return "file size out of range";
					continue;
				}
				String name = a.get(1).getAsString().replaceFirst("^\\$", "").toLowerCase(), want = a.get(2).getAsString();
				String have = fields.get(name);
				covered.add(name);
				// "eq" needs equality. Any other operator is treated as a prefix test, and a field
				// absent from the form always fails.
				if (have == null || (op.equals("eq") ? !have.equals(want) : !have.startsWith(want)))
					return name + " does not meet [" + op + ", " + want + "]";
			}
		}
		for (String k : fields.keySet())
			if (!covered.contains(k) && !k.startsWith("x-ignore-"))
				return "field " + k + " is not allowed by the policy";
		return null;
	}

	/**
	 * Only the message is escaped, because the code is always one of this class's fixed names.
	 */
	private static void s3Error(Http h, int status, String code, String message) throws IOException
	{
		h.send(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + Pages.esc(message) + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The object is served only if it is open. A missing key gives 404 NoSuchKey and a private one
	 * gives 403, in the same XML form as upload errors.
	 */
	private void getObject(Http h, String key) throws IOException
	{
		if (!"GET".equals(h.method) && !"HEAD".equals(h.method))
			throw new Fail(405, "method not allowed");
		Obj o = objects.get(key);
		if (o == null)
			s3Error(h, 404, "NoSuchKey", "The specified key does not exist.");
		else if (!o.open)
			s3Error(h, 403, "AccessDenied", "Access Denied");
		else
			h.send(200, o.type, o.data);
	}

	Obj need(String key, String field)
	{
		if (key != null && key.startsWith("s3://" + S3_HOST + "/"))
			key = key.substring(("s3://" + S3_HOST + "/").length());
		Obj o = key == null ? null : objects.get(key);
		if (o == null)
			throw new Fail(400, field + " names no uploaded object");
		return o;
	}

	/** Stores a public copy and returns its URL. */
	String publish(String key, byte[] data, String type, boolean secure)
	{
		objects.put(key, new Obj(data, type, true));
		return secure ? secure(key) : cdn(key);
	}

	// ---- channels ----

	Channel channel(String slug)
	{
		Channel c = slug == null ? null : channels.get(slug);
		if (c == null)
			throw new Fail(404, "channel not found");
		return c;
	}

	/**
	 * The uuid must be non-null. api() guarantees this, because it passes either a required
	 * parameter or the result of String.valueOf.
	 */
	Channel owned(String slug, String uuid)
	{
		Channel c = channel(slug);
		if (!uuid.equals(c.owner))
			throw new Fail(403, "channel belongs to another user");
		return c;
	}

	/**
	 * A content playing the uploaded movie over the uploaded marker image: public copies of both,
	 * an icon, and the NFT marker files (now, or later by finish()).
	 */
	Content content(Channel c, String markerKey, String movieKey, String aspect, boolean nftNow) throws IOException
	{
		Obj marker = need(markerKey, "marker"), movie = need(movieKey, "movie");
		java.awt.image.BufferedImage img = Render.read(marker.data);
		if (img == null)
			throw new Fail(415, "marker is not an image");
		float ratio;
		try
		{
			ratio = Float.parseFloat(aspect);
		}
		catch (RuntimeException e)
		{
			throw new Fail(400, "bad movie aspect ratio " + aspect);
		}
		int n = ++c.seq;
		String base = "c/" + c.slug + "/" + c.slug + "-" + n;
		Content k = new Content();
		k.image = publish(base + ".jpg", Render.jpeg(img), "image/jpeg", false);
		k.icon = publish(base + "-icon.png", Render.thumb(img, 160), "image/png", false);
		k.movie = publish(base + ".mp4", movie.data, "video/mp4", false);
		k.aspect = ratio;
		k.nft = base + "-nft";
		k.tapName = "movie_play";
		if (nftNow)
			nft(k.nft, marker.data);
		else
			k.pendingMarker = markerKey;
		return k;
	}

	/**
	 * Nft.derive's arrays are paired by index with Nft.EXTENSIONS to name each file under the
	 * given prefix. All of the files are published as open.
	 */
	void nft(String base, byte[] image) throws IOException
	{
		byte[][] files = Nft.derive(image);
		for (int i = 0; i < files.length; i++)
			publish(base + "." + Nft.EXTENSIONS[i], files[i], "application/octet-stream", false);
	}

	/** Converts the markers of a channel made "processing", then publishes it. */
	void finish(Channel c)
	{
		work.submit(() -> {
			try
			{
				for (Content k : c.contents)
				{
					nft(k.nft, need(k.pendingMarker, "marker").data);
					k.pendingMarker = null;
				}
				c.status = "published";
			}
			catch (Exception e)
			{
				c.status = "failed";
			}
		});
	}

	/**
	 * Maps "published" to 2 and "processing" to 6; every other status, including "failed", gives
	 * 5. These are the numbers the status filter of myChannels compares against.
	 */
	int statusCode(Channel c)
	{
		return "published".equals(c.status) ? 2 : "processing".equals(c.status) ? 6 : 5;
	}

	/**
	 * The "type" query of the channel list is compared with this: card gives 2, sticker gives 3,
	 * and every other kind gives 1.
	 */
	static int manageType(Channel c)
	{
		return "card".equals(c.kind) ? 2 : "sticker".equals(c.kind) ? 3 : 1;
	}

	/**
	 * A registered card or sticker that nobody has claimed yet can be edited by anyone, and a
	 * claimed one only by its owner. Other channels can only ever be edited by their owner.
	 */
	Map<String, Object> manage(Channel c, String uuid)
	{
		boolean edit = c.registered ? (!c.created || uuid.equals(c.owner)) : uuid.equals(c.owner);
		return J.o("created", c.created, "card", c.registered, "edit", edit);
	}

	Map<String, Object> trackingImage(Content k)
	{
		return J.o("resource_url", k.image, "fset_url", cdn(k.nft + ".fset"), "fset2_url", cdn(k.nft + ".fset2"), "fset3_url", cdn(k.nft + ".fset3"), "iset_url", cdn(k.nft + ".iset"));
	}

	/** Why the channel can't be watched now, or null. */
	String closed(Channel c)
	{
		long now = Instant.now().getEpochSecond();
		if (c.startsAt > 0 && now < c.startsAt)
			return "This channel opens at " + Instant.ofEpochSecond(c.startsAt);
		if (c.endsAt > 0 && now > c.endsAt)
			return "This channel closed at " + Instant.ofEpochSecond(c.endsAt);
		return null;
	}

	/**
	 * Haversine great-circle distance on a sphere whose radius is given in metres, so the result
	 * is in metres. Arguments are in degrees.
	 */
	static double metres(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Answers only channels that exist, are created, have not failed, are not processing (unless
	 * mode=true asks for a preview) and are inside their time window, in that order of reasons.
	 * The error status is chosen separately from the reason: 403 whenever the channel is created
	 * and closed() objects, otherwise 404. The error body includes the manage flags, so the app
	 * can still offer editing.
	 */
	private void setting(Http h, String uuid, String slug) throws IOException
	{
		Channel c = channels.get(slug);
		if (c == null)
			throw new Fail(404, "channel not found");
		boolean preview = "true".equals(h.q("mode"));
		String why = !c.created ? "no content yet" : "failed".equals(c.status) ? "processing failed"
				: "processing".equals(c.status) && !preview ? "in preparation" : closed(c);
		if (why != null)
		{
			int status = c.created && closed(c) != null ? 403 : 404;
			throw new Fail(status, J.o("status", status, "error", why, "manage", manage(c, uuid)), why);
		}
		List<Object> contents = new ArrayList<>();
		for (Content k : c.contents)
		{
			Map<String, Object> tap = J.o("name", k.tapName, "uri", "uri_open".equals(k.tapName) ? k.tapUrl : null,
					"youtube_id", "youtube_play".equals(k.tapName) ? k.tapUrl : null);
			// area holds {lat, lng, radius}, but coordinates are emitted longitude first. For
			// example, area {35.0, 139.0, 500} gives coordinates [139.0, 35.0] with radius 500.
			List<Object> requirement = c.area == null ? List.of()
					: List.of(J.o("data", J.o("coordinates", List.of(c.area[1], c.area[0]), "radius", c.area[2])));
			contents.add(J.o("type", 2, "icon", k.icon,
					"material", J.o("trackingimage", trackingImage(k),
							"movie", J.o("resource_url", k.movie, "h264_resource_url", k.movie, "transparent", false, "aspect_ratio", k.aspect)),
					"events", J.o("tap", tap), "requirement", requirement));
		}
		// Here status is 2 only for published channels. Only a preview of a processing channel can
		// reach this point with status 1.
		h.json(200, J.o("setting", J.o("id", c.slug, "status", "published".equals(c.status) ? 2 : 1, "contents", contents),
				"info", J.o("id", c.slug, "title", c.title, "share", c.shareable)));
	}

	/**
	 * Stricter than setting(): there is no preview, so only published channels are answered. A
	 * channel with an area also needs the caller's position, and missing lat or lng count as 0.
	 */
	private void legacyChannel(Http h) throws IOException
	{
		Channel c = channels.get(h.needQ("slug"));
		if (c == null || !c.created)
			throw new Fail(404, J.o("message", "This QR code has no video yet."), "not found");
		if (!"published".equals(c.status))
			throw new Fail(404, J.o("message", "This video is still being prepared. Please try again later."), "processing");
		String why = closed(c);
		if (why != null)
			throw new Fail(403, J.o("message", why), why);
		if (c.area != null)
		{
			double lat = parse(h.q("lat")), lng = parse(h.q("lng"));
			// A distance equal to the radius is already outside. A channel with radius 500 refuses
			// a caller exactly 500 m away.
			if (metres(lat, lng, c.area[0], c.area[1]) >= c.area[2])
				throw new Fail(403, J.o("message", "This video can be watched only near its place."), "out of area");
		}
		List<Object> contents = new ArrayList<>();
		for (Content k : c.contents)
			contents.add(J.o("type", "movie", "marker_url", k.image, "movie_url", k.movie, "h264_movie_url", k.movie, "movie_aspect_ratio", k.aspect,
					"touch_event_type", "uri_open".equals(k.tapName) ? "web" : "fullscreen", "touch_event_url", "uri_open".equals(k.tapName) ? k.tapUrl : null,
					"fset_url", cdn(k.nft + ".fset"), "fset2_url", cdn(k.nft + ".fset2"), "fset3_url", cdn(k.nft + ".fset3"), "iset_url", cdn(k.nft + ".iset")));
		h.json(200, J.o("status", "success", "channel", J.o("slug", c.slug, "title", c.title, "shareable", c.shareable, "contents", contents)));
	}

	/**
	 * A missing value reads as 0, and text that is not a number is answered 400.
	 */
	private static double parse(String v)
	{
		try
		{
			return v == null ? 0 : Double.parseDouble(v);
		}
		catch (NumberFormatException e)
		{
			throw new Fail(400, "bad number " + v);
		}
	}

	// ---- API ----

	private void api(Http h, String p) throws IOException
	{
		boolean page = p.startsWith("/v1/photo/products/") || p.startsWith("/v1/photo/order") || p.equals("/v1/photo/help/faq");
		String uuid = page ? String.valueOf(h.q("uuid")) : h.needQ("uuid");
		boolean post = "POST".equals(h.method);
		String[] seg = p.split("/");
		// "/v5/c/<slug>/setting" splits into {"", "v5", "c", slug, "setting"}, hence the length of
		// 5 and the slug in the fourth segment.
		if (p.startsWith("/v5/c/") && seg.length == 5 && seg[4].equals("setting"))
			setting(h, uuid, seg[3]);
		else if (p.equals("/v1/get_channel"))
			legacyChannel(h);
		else if (p.equals("/v5/manage/simple"))
			recipe(h);
		else if (p.equals("/v5/manage/channels") && !post)
			myChannels(h, uuid, Integer.parseInt(h.needQ("type")));
		else if (p.startsWith("/v5/manage/channels/") && post && seg.length == 5)
			deleteChannel(h, uuid, seg[4]);
		else if (p.equals("/v5/direct/create_at_once") && post)
			createAtOnce(h, uuid);
		else if (p.equals("/v1/sticker/create_marker") && post)
			createMarker(h);
		else if (p.startsWith("/v1/sticker/markers/") && seg.length == 5)
			marker(h, seg[4]);
		else if (p.equals("/v1/photo/get_templateinfo3"))
			templates(h, uuid);
		else if (p.equals("/v1/photo/nenga/comment_image"))
			commentImage(h);
		else if (p.equals("/v1/photo/nenga/address_image"))
			addressImage(h);
		else if (p.equals("/v1/photo/create_photo") && post)
			createPhoto(h, uuid);
		else if (p.equals("/v1/photo/create_cake") && post)
			createCake(h, uuid);
		else if (p.equals("/v1/photo/business_card/create_thumb") && post)
			h.send(200, "image/png", Render.cardFace(profile(h), logo(h)));
		else if (p.equals("/v1/photo/create_business_card") && post)
			createBusinessCard(h, uuid);
		else if (p.equals("/v1/photo/photo_book/create_cover_thumb") && post)
			h.send(200, "image/png", Render.cover(h.f("title"), h.f("subtitle"), h.f("position"), h.f("number")));
		else if (p.equals("/v1/photo/create_photo_book_async") && post)
			createPhotoBook(h, uuid);
		else if (p.equals("/v1/photo/get_channel_status"))
		{
			// Returns the raw status text ("published", "processing" or "failed") rather than the
			// numeric code.
			Channel c = channel(h.needQ("slug"));
			h.json(200, J.o("channel", J.o("slug", c.slug, "status", c.status)));
		}
		else if (p.equals("/v1/photo/get_musics"))
			musics(h);
		else if (p.equals("/v1/photo/create_cart") && post)
			createCart(h, uuid);
		else if (p.equals("/v1/photo/get_downloadable_photo_url"))
			printUrl(h, uuid);
		else if (p.equals("/v1/photo/nenga/trial_image"))
			h.send(200, "image/jpeg", Render.print(printSource(owned(h.needQ("slug"), uuid)), "SAMPLE"));
		else if (p.equals("/v1/photo/consume_nenga_free") && post)
			consumeFree(h, uuid);
		else if (p.equals("/v1/photo/free_home_print_android") && post)
			order(h, uuid, false, false);
		else if (p.equals("/v1/photo/purchased_home_print_android") && post)
			order(h, uuid, true, false);
		else if (p.equals("/v1/photo/orders") && post)
			order(h, uuid, true, true);
		else if (page)
			page(h, uuid, seg);
		else
			throw new Fail(404, "no such endpoint " + h.method + " " + p);
	}

	// ---- registered cards and stickers (v5) ----

	String register(String kind, String orientation, byte[] image)
	{
		Channel c = new Channel();
		c.slug = newSlug(8);
		c.kind = kind;
		c.registered = true;
		c.created = false;
		c.product = kind;
		if (image != null)
		{
			java.awt.image.BufferedImage img = Render.read(image);
			if (img == null)
				throw new IllegalArgumentException("card image is not an image");
			if (!"portrait".equals(orientation) && !"landscape".equals(orientation))
				throw new IllegalArgumentException("orientation is portrait or landscape");
			c.orientation = orientation;
			c.cardImageKey = "cards/" + c.slug + ".jpg";
			publish(c.cardImageKey, Render.jpeg(img), "image/jpeg", false);
		}
		channels.put(c.slug, c);
		return c.slug;
	}

	/**
	 * marker is null when the card was registered without an image. createAtOnce then needs a
	 * marker_path instead.
	 */
	private void recipe(Http h) throws IOException
	{
		Channel c = channel(h.needQ("resource_id"));
		if (!c.registered)
			throw new Fail(404, "not a card or sticker");
		Map<String, Object> marker = c.cardImageKey == null ? null : J.o("trackingimage_url", cdn(c.cardImageKey), "orientation", c.orientation);
		h.json(200, J.o("recipe", J.o("marker", marker, "channel_slug", c.slug)));
	}

	/**
	 * The content, with its NFT files, is built before the lock is taken. The lock then swaps the
	 * channel's fields in one step against deleteChannel, which takes the same lock. A repeat by
	 * the owner replaces the previous content, but the previous content's objects stay stored. The
	 * reply is 201, not the 200 of the v1 create calls.
	 */
	private void createAtOnce(Http h, String uuid) throws IOException
	{
		Channel c = channel(h.needF("resource_id"));
		if (!c.registered)
			throw new Fail(400, "resource_id is not a card or sticker");
		if (c.created && !uuid.equals(c.owner))
			throw new Fail(403, "this card already has another user's video");
		// When the card has its own image, the marker_path field is neither required nor read.
		String markerKey = c.cardImageKey != null ? c.cardImageKey : h.needF("marker_path");
		Content k = content(c, markerKey, h.needF("movie_path"), h.needF("movie_aspect"), true);
		synchronized (c)
		{
			c.contents.clear();
			c.contents.add(k);
			c.owner = uuid;
			c.title = h.needF("title");
			c.created = true;
			c.status = "published";
			c.photoKey = markerKey;
		}
		h.json(201, J.o("channel", J.o("slug", c.slug, "title", c.title, "url", channelUrl(c.slug))));
	}

	/**
	 * Keeps the caller's created channels of the manage type, with a null status set meaning any
	 * status, and sorts them newest first by creation instant. icon_banner is the first content's
	 * icon, or null for a channel without contents.
	 */
	private List<Object> listOf(String uuid, int type, Set<Integer> statuses)
	{
		List<Channel> mine = new ArrayList<>();
		for (Channel c : channels.values())
			if (uuid.equals(c.owner) && c.created && manageType(c) == type && (statuses == null || statuses.contains(statusCode(c))))
				mine.add(c);
		mine.sort((a, b) -> b.made.compareTo(a.made));
		List<Object> out = new ArrayList<>();
		for (Channel c : mine)
			out.add(J.o("id", c.slug, "title", c.title, "icon_banner", c.contents.isEmpty() ? null : c.contents.get(0).icon, "status", statusCode(c)));
		return out;
	}

	/**
	 * The status query is a comma-separated list. For example, "2, 6" keeps published and
	 * processing channels.
	 */
	private void myChannels(Http h, String uuid, int type) throws IOException
	{
		Set<Integer> statuses = null;
		if (h.q("status") != null)
		{
			statuses = new java.util.HashSet<>();
			for (String s : h.q("status").split(","))
				statuses.add(Integer.parseInt(s.trim()));
		}
		h.json(200, J.o("channels", listOf(uuid, type, statuses)));
	}

	private void deleteChannel(Http h, String uuid, String slug) throws IOException
	{
		if (!"deleteAll".equals(h.f("action")))
			throw new Fail(400, "unknown action " + h.f("action"));
		Channel c = owned(slug, uuid);
		synchronized (c)
		{
			for (Content k : c.contents)
			{
				for (String url : new String[] {k.image, k.icon, k.movie})
					objects.remove(url.substring(url.indexOf('/', 8) + 1));
				for (String ext : Nft.EXTENSIONS)
					objects.remove(k.nft + "." + ext);
			}
			if (c.registered)
			{
				c.contents.clear();
				c.created = false;
				c.owner = null;
				c.title = null;
			}
			else
				channels.remove(slug);
		}
		h.json(200, J.o("channels", listOf(uuid, manageType(c), null)));
	}

	private void createMarker(Http h) throws IOException
	{
		String s3 = h.needF("image_s3");
		if (!s3.startsWith("s3://" + S3_HOST + "/"))
			throw new Fail(400, "image_s3 must name an object of s3://" + S3_HOST);
		byte[] image = need(s3, "image_s3").data;
		Marker m = new Marker(markerIds.incrementAndGet());
		markers.put(m.id, m);
		work.submit(() -> {
			try
			{
				nft(m.base, image);
				m.status = "converted";
			}
			catch (Exception e)
			{
				m.status = "failed";
			}
		});
		h.ex.getResponseHeaders().set("Location", apiBase + "/v1/sticker/markers/" + m.id);
		h.json(201, J.o("marker", J.o("id", m.id, "status", m.status)));
	}

	/**
	 * An id that is not a number is answered like an unknown one, with 404. File URLs appear only
	 * once the status is "converted"; "failed" keeps them null.
	 */
	private void marker(Http h, String id) throws IOException
	{
		Marker m;
		try
		{
			m = markers.get(Integer.parseInt(id));
		}
		catch (NumberFormatException e)
		{
			m = null;
		}
		if (m == null)
			throw new Fail(404, "marker not found");
		boolean done = "converted".equals(m.status);
		h.json(200, J.o("marker", J.o("id", m.id, "status", m.status,
				"marker_iset_url", done ? cdn(m.base + ".iset") : null, "marker_fset_url", done ? cdn(m.base + ".fset") : null,
				"marker_fset2_url", done ? cdn(m.base + ".fset2") : null, "marker_fset3_url", done ? cdn(m.base + ".fset3") : null)));
	}

	// ---- catalog: products, templates, musics ----

	JsonObject product(String name)
	{
		for (JsonElement e : catalog.getAsJsonArray("products"))
			if (e.getAsJsonObject().get("name").getAsString().equals(name))
				return e.getAsJsonObject();
		throw new Fail(404, "unknown product " + name);
	}

	/** The template with this id and the product whose print it is laid out for. */
	Object[] template(String id, String productName)
	{
		for (JsonElement cat : catalog.getAsJsonArray("categories"))
			for (JsonElement t : cat.getAsJsonObject().getAsJsonArray("templates"))
				if (t.getAsJsonObject().get("id").getAsString().equals(id))
				{
					List<String> products = new ArrayList<>();
					cat.getAsJsonObject().getAsJsonArray("products").forEach(x -> products.add(x.getAsString()));
					String pick = productName != null && products.contains(productName) ? productName : products.get(0);
					for (String name : products)
						if (productName == null && product(name).has("text_boxes"))
							pick = name;
					return new Object[] {t.getAsJsonObject(), product(pick)};
				}
		throw new Fail(404, "unknown template " + id);
	}

	/** Pixel boxes of the template on the product's print. */
	Map<String, Rectangle> boxes(JsonObject template, JsonObject product)
	{
		boolean land = "landscape".equals(template.get("orientation").getAsString());
		JsonObject size = product.has("print_size") ? product.getAsJsonObject("print_size") : product(("photo")).getAsJsonObject("print_size");
		int a = size.get("width").getAsInt(), b = size.get("height").getAsInt();
		int w = land ? Math.max(a, b) : Math.min(a, b), h = land ? Math.min(a, b) : Math.max(a, b);
		Map<String, Rectangle> out = new LinkedHashMap<>();
		out.put("size", new Rectangle(0, 0, w, h));
		JsonObject layout = catalog.getAsJsonObject("layouts").getAsJsonObject(land ? "landscape" : "portrait");
		for (String k : new String[] {"video", "caption", "qr", "comment", "address"})
		{
			if ((k.equals("comment") || k.equals("address")) && !product.has("text_boxes"))
				continue;
			JsonArray f = layout.getAsJsonArray(k);
			Rectangle r = new Rectangle(Math.round(f.get(0).getAsFloat() * w), Math.round(f.get(1).getAsFloat() * h), Math.round(f.get(2).getAsFloat() * w), Math.round(f.get(3).getAsFloat() * h));
			if (k.equals("qr"))
				r.width = r.height = Math.min(r.width, r.height);
			out.put(k, r);
		}
		return out;
	}

	/**
	 * A category is listed when its products array, as JSON text, contains the product's quoted
	 * name, and only if a template survives the orientation filter. The boxes use the requested
	 * product rather than template()'s pick. qr_url points at qrFor, so each fetch of it reserves
	 * a new slug. Every category shares one updated_at, and its thumbnail is that of its first
	 * listed template.
	 */
	private void templates(Http h, String uuid) throws IOException
	{
		String productName = h.needQ("product"), orientation = h.q("orientation");
		String updated = DateTimeFormatter.ofPattern(DATE).withZone(ZoneOffset.UTC).format(started);
		List<Object> categories = new ArrayList<>();
		for (JsonElement ce : catalog.getAsJsonArray("categories"))
		{
			JsonObject cat = ce.getAsJsonObject();
			if (!cat.getAsJsonArray("products").toString().contains("\"" + productName + "\""))
				continue;
			List<Object> list = new ArrayList<>();
			String first = null;
			for (JsonElement te : cat.getAsJsonArray("templates"))
			{
				JsonObject t = te.getAsJsonObject();
				String id = t.get("id").getAsString();
				if (orientation != null && !orientation.equals(t.get("orientation").getAsString()))
					continue;
				first = first == null ? id : first;
				Map<String, Object> meta = new LinkedHashMap<>();
				boxes(t, product(productName)).forEach((k, r) -> {
					if (k.equals("size") || k.equals("caption"))
						return;
					meta.put(k + "_x", r.x);
					meta.put(k + "_y", r.y);
					meta.put(k + "_width", r.width);
					meta.put(k + "_height", r.height);
				});
				meta.put("qr_url", cdn("qr/" + uuid + "/" + productName + "/" + id + ".png"));
				list.add(J.o("id", id, "thumb_url", cdn("templates/" + productName + "/" + id + "/thumb.png"),
						"image_url", cdn("templates/" + productName + "/" + id + "/image.png"), "orientation", t.get("orientation").getAsString(), "meta", meta));
			}
			if (!list.isEmpty())
				categories.add(J.o("id", cat.get("id").getAsString(), "category_name", cat.get("category_name").getAsString(),
						"thumb_url", cdn("templates/" + productName + "/" + first + "/thumb.png"), "updated_at", updated, "templates", list));
		}
		h.json(200, J.o("categories", categories));
	}

	/**
	 * template() runs before the file name is checked, so an unknown template is answered 404 even
	 * for a bad file name. The full image is rendered once per product and id, and the 240-pixel
	 * thumbnail is made from that cached PNG.
	 */
	private byte[] templateImage(String productName, String id, String file) throws IOException
	{
		Object[] tp = template(id, productName);
		JsonObject t = (JsonObject) tp[0];
		if (!file.equals("image.png") && !file.equals("thumb.png"))
			throw new Fail(404, "no such template file");
		byte[] image = cached("template/" + productName + "/" + id, () -> {
			Map<String, Rectangle> b = boxes(t, (JsonObject) tp[1]);
			return Render.png(Render.template(b.get("size").width, b.get("size").height, b, Render.color(t.get("frame").getAsString()),
					Render.color(t.get("accent").getAsString()), t.get("pattern").getAsString(), t.get("caption").getAsString()));
		});
		return file.equals("image.png") ? image : cached("thumb/" + productName + "/" + id, () -> Render.thumb(Render.read(image), 240));
	}

	/** Reserves a new slug for this user and template and answers its QR code, sized to the box. */
	private byte[] qrFor(String host, String uuid, String productName, String templateId)
	{
		Object[] tp = template(templateId, productName);
		String slug = newSlug(6);
		synchronized (this)
		{
			reserved.put(slug, new String[] {uuid, templateId, ((JsonObject) tp[1]).get("name").getAsString()});
		}
		return Render.qr(channelUrl(slug), boxes((JsonObject) tp[0], (JsonObject) tp[1]).get("qr").width);
	}

	/**
	 * The slug and product for a card made from a template: the reservation of the photo's QR code,
	 * else this user's latest of the template; a new slug and no product when none.
	 */
	private synchronized String[] claimSlug(String uuid, String templateId, byte[] photo)
	{
		String text = Render.readQr(photo);
		String slug = text == null ? null : text.substring(text.lastIndexOf('/') + 1);
		String[] r = slug == null ? null : reserved.get(slug);
		if (r == null || !r[0].equals(uuid))
		{
			slug = null;
			for (Map.Entry<String, String[]> e : reserved.entrySet())
				if (e.getValue()[0].equals(uuid) && e.getValue()[1].equals(templateId))
					slug = e.getKey();
		}
		if (slug == null)
			return new String[] {newSlug(6), null};
		// The claimed reservation is removed, so a slug can be claimed only once, and its stored
		// product name is returned.
		return new String[] {slug, reserved.remove(slug)[2]};
	}

	/**
	 * The template is resolved with no product, so template() prefers a product with text_boxes. A
	 * template whose products have none has no comment box and is answered 400.
	 */
	private void commentImage(Http h) throws IOException
	{
		Object[] tp = template(h.needQ("template_id"), null);
		Rectangle r = boxes((JsonObject) tp[0], (JsonObject) tp[1]).get("comment");
		if (r == null)
			throw new Fail(400, "template has no comment box");
		h.send(200, "image/png", Render.textBox(r.width, r.height, new String[] {text(h.q("comment"))}, new float[] {1}, true));
	}

	private void addressImage(Http h) throws IOException
	{
		Object[] tp = template(h.needQ("template_id"), null);
		Rectangle r = boxes((JsonObject) tp[0], (JsonObject) tp[1]).get("address");
		if (r == null)
			throw new Fail(400, "template has no address box");
		String zip = text(h.q("zip_code"));
		// Uses the U+3012 character when the font can draw it, and otherwise the text "ZIP ".
		String mark = Render.font("\u3012", 10, 0).canDisplay('\u3012') ? "\u3012" : "ZIP ";
		// The six lines are paired by position with the six size weights in the call below. The
		// first line is empty when no zip code is given.
		String[] lines = {zip.isEmpty() ? "" : mark + zip, text(h.q("address1")), text(h.q("address2")), text(h.q("name")), text(h.q("tel")), text(h.q("email"))};
		h.send(200, "image/png", Render.textBox(r.width, r.height, lines, new float[] {0.8f, 1, 1, 1.5f, 0.8f, 0.8f}, false));
	}

	/** A text parameter; absent and the "null" a null Java value gives in a URL are empty. */
	private static String text(String v)
	{
		// Used for the text and address boxes, so missing parameters draw empty lines rather than
		// the word null.
		return v == null || v.equals("null") ? "" : v;
	}

	/**
	 * The melody is synthesized again on every listing request just to count its samples. duration
	 * is in milliseconds, computed in long arithmetic; for example, a sample count of twice
	 * Media.RATE gives 2000.
	 */
	private void musics(Http h) throws IOException
	{
		List<Object> out = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("musics"))
		{
			JsonObject m = e.getAsJsonObject();
			int samples = Media.melody(m.get("notes").getAsString(), m.get("tempo").getAsInt()).length;
			out.add(J.o("title", m.get("title").getAsString(), "artist", m.get("artist").isJsonNull() ? null : m.get("artist").getAsString(),
					"duration", samples * 1000L / Media.RATE, "url", cdn("musics/" + m.get("id").getAsString() + ".wav")));
		}
		h.json(200, J.o("musics", out));
	}

	/**
	 * Each music id gets a cached WAV; an id missing from the catalog is answered 404.
	 */
	private byte[] musicFile(String id) throws IOException
	{
		for (JsonElement e : catalog.getAsJsonArray("musics"))
		{
			JsonObject m = e.getAsJsonObject();
			if (m.get("id").getAsString().equals(id))
				return cached("music/" + id, () -> Media.wav(Media.melody(m.get("notes").getAsString(), m.get("tempo").getAsInt())));
		}
		throw new Fail(404, "unknown music " + id);
	}

	JsonObject cake(String id)
	{
		for (JsonElement e : catalog.getAsJsonArray("cakes"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return e.getAsJsonObject();
		throw new Fail(404, "unknown cake " + id);
	}

	private byte[] cakeImage(String id) throws IOException
	{
		JsonObject c = cake(id);
		// Rendered once per cake id and then cached.
		return cached("cake/" + id, () -> Render.cake(c.get("label").getAsString(), Render.color(c.get("cream").getAsString()), Render.color(c.get("deco").getAsString())));
	}

	// ---- channels made through the v1 photo API ----

	private Channel newChannel(String kind, String uuid, String slug, String title, String product)
	{
		Channel c = new Channel();
		c.slug = slug;
		c.kind = kind;
		c.owner = uuid;
		c.title = title;
		c.product = product;
		return c;
	}

	/**
	 * The channel becomes visible only now, after its contents exist, so readers never see a
	 * half-built v1 channel.
	 */
	private void created(Http h, Channel c) throws IOException
	{
		channels.put(c.slug, c);
		h.json(200, J.o("channel", J.o("slug", c.slug, "title", c.title, "status", c.status, "url", channelUrl(c.slug))));
	}

	/**
	 * The slug comes from claimSlug. A missing template id is passed on as the text "null", which
	 * matches no reservation. The product is the reservation's product if there is one, else the
	 * template's product, else "photo". started_at and ended_at are epoch seconds, and absence
	 * means unbounded. NFT files are derived before the reply is sent.
	 */
	private void createPhoto(Http h, String uuid) throws IOException
	{
		String photoKey = h.needF("photo_path"), templateId = h.f("template_id");
		Obj photo = need(photoKey, "photo_path");
		String[] claim = claimSlug(uuid, String.valueOf(templateId), photo.data);
		String product = claim[1] != null ? claim[1] : templateId == null ? "photo" : ((JsonObject) template(templateId, null)[1]).get("name").getAsString();
		Channel c = newChannel("photo", uuid, claim[0], h.needF("title"), product);
		c.templateId = templateId;
		c.photoKey = photoKey;
		c.startsAt = h.f("started_at") == null ? 0 : Long.parseLong(h.f("started_at"));
		c.endsAt = h.f("ended_at") == null ? 0 : Long.parseLong(h.f("ended_at"));
		c.contents.add(content(c, photoKey, h.needF("movie_path"), h.needF("movie_aspect_ratio"), true));
		created(h, c);
	}

	private void createCake(Http h, String uuid) throws IOException
	{
		String marker = h.needF("cake_marker_path");
		// The title joins shop, size and taste with spaces, for example "Shop A 5 Chocolate".
		Channel c = newChannel("cake", uuid, newSlug(6), h.needF("shop") + " " + h.needF("cake_size") + " " + h.needF("cake_taste"), "cake");
		c.photoKey = marker;
		for (String k : new String[] {"shop", "cake_size", "cake_taste"})
			c.details.put(k, h.f(k));
		c.contents.add(content(c, marker, h.needF("movie_path"), h.needF("movie_aspect_ratio"), true));
		created(h, c);
	}

	/**
	 * The business-card fields copied into the profile map in this order; a missing field becomes
	 * an empty string.
	 */
	private static final String[] PROFILE = {"name", "job", "company", "url", "addr1", "addr2", "email", "phone"};

	private Map<String, String> profile(Http h)
	{
		Map<String, String> p = new LinkedHashMap<>();
		for (String k : PROFILE)
			p.put(k, h.f(k) == null ? "" : h.f(k));
		return p;
	}

	/**
	 * The logo is optional. When it is present it must decode as an image, otherwise the request
	 * is answered 415.
	 */
	private byte[] logo(Http h)
	{
		Part logo = h.files.get("logo");
		if (logo == null)
			return null;
		if (Render.read(logo.data) == null)
			throw new Fail(415, "logo is not an image");
		return logo.data;
	}

	/**
	 * The channel is titled with the profile name, or "Business card" when the name is empty. An
	 * uploaded logo is published under "c/<slug>/logo" with the part's content type, and its URL
	 * is kept in details. A non-empty touch_event_url turns the tap into "uri_open" with that URL.
	 */
	private void createBusinessCard(Http h, String uuid) throws IOException
	{
		Map<String, String> p = profile(h);
		String photo = h.needF("photo");
		Channel c = newChannel("business_card", uuid, newSlug(6), p.get("name").isEmpty() ? "Business card" : p.get("name"), "business_card");
		c.photoKey = photo;
		c.details.putAll(p);
		byte[] logo = logo(h);
		if (logo != null)
			c.details.put("logo", publish("c/" + c.slug + "/logo", logo, h.files.get("logo").contentType, false));
		Content k = content(c, photo, h.needF("movie"), h.needF("movie_aspect_ratio"), true);
		String touch = h.f("touch_event_url");
		if (touch != null && !touch.isEmpty())
		{
			k.tapName = "uri_open";
			k.tapUrl = touch;
		}
		c.contents.add(k);
		created(h, c);
	}

	/**
	 * Color and size must come from the fixed sets. Pages are read from photos[0] upward and stop
	 * at the first missing index, so photos[0], photos[1] and photos[3] give two pages. Every
	 * page's photo must exist, but only pages with a movie add content, and the first photo
	 * becomes photoKey. The channel is stored as "processing" before finish() derives the NFT
	 * files in the background.
	 */
	private void createPhotoBook(Http h, String uuid) throws IOException
	{
		String color = h.needF("color"), size = h.needF("size");
		if (!Set.of("white", "green", "purple", "blue").contains(color))
			throw new Fail(400, "unknown cover color " + color);
		if (!Set.of("5.7", "7").contains(size))
			throw new Fail(400, "unknown book size " + size);
		String title = h.f("title");
		Channel c = newChannel("book", uuid, newSlug(6), title == null ? "Video photo book" : title, "book");
		c.status = "processing";
		c.details.put("color", color);
		c.details.put("size", size);
		c.details.put("type", h.needF("type"));
		for (String k : new String[] {"subtitle", "number"})
			if (h.f(k) != null)
				c.details.put(k, h.f(k));
		for (int i = 0; h.f("photos[" + i + "]") != null; i++)
		{
			String photo = h.f("photos[" + i + "]"), movie = h.f("movies[" + i + "]");
			need(photo, "photos[" + i + "]");
			if (c.photoKey == null)
				c.photoKey = photo;
			if (movie != null && !movie.isEmpty())
				c.contents.add(content(c, photo, movie, h.needF("movie_aspect_ratios[" + i + "]"), false));
		}
		if (c.photoKey == null)
			throw new Fail(400, "a book needs photos");
		if (c.contents.isEmpty())
			throw new Fail(400, "a book needs at least one page with a video");
		created(h, c);
		finish(c);
	}

	// ---- printing and orders ----

	/** The photo to print; a card made from a template gets its channel's QR code in the template's QR box, which the app leaves empty. */
	byte[] printSource(Channel c)
	{
		if (c.photoKey == null)
			throw new Fail(409, "channel has no photo to print");
		byte[] photo = need(c.photoKey, "photo").data;
		if (c.templateId == null)
			return photo;
		Object[] tp = template(c.templateId, c.product);
		Map<String, Rectangle> b = boxes((JsonObject) tp[0], (JsonObject) tp[1]);
		return Render.stampQr(photo, b.get("size"), b.get("qr"), channelUrl(c.slug));
	}

	/**
	 * Only the owner can fetch the print. It is rendered again on each call and overwrites
	 * "prints/<slug>.jpg", served over HTTPS.
	 */
	private void printUrl(Http h, String uuid) throws IOException
	{
		Channel c = owned(h.needQ("slug"), uuid);
		if (!printable(c, uuid))
			throw new Fail(402, "the print of " + c.slug + " is not free and not ordered");
		String key = "prints/" + c.slug + ".jpg";
		h.json(200, J.o("url", publish(key, Render.print(printSource(c), null), "image/jpeg", true)));
	}

	/** A print is handed out when its product has a free plan, or when its owner's recorded order paid for it. */
	private boolean printable(Channel c, String uuid)
	{
		for (JsonElement e : catalog.getAsJsonArray("products"))
			if (e.getAsJsonObject().get("name").getAsString().equals(c.product) && e.getAsJsonObject().getAsJsonArray("free").size() > 0)
				return true;
		synchronized (orders)
		{
			for (Map<String, Object> o : orders)
				if (uuid.equals(o.get("uuid")) && Boolean.TRUE.equals(o.get("paid")) && List.of(((String) o.get("slugs")).split(",")).contains(c.slug))
					return true;
		}
		return false;
	}

	/**
	 * Every slug must belong to the caller and every quantity must be at least 1 before anything
	 * is stored. The new cart then replaces the caller's previous cart whole.
	 */
	private void createCart(Http h, String uuid) throws IOException
	{
		List<String> slugs = h.fAll("slugs[]"), quantities = h.fAll("quantities[]");
		if (slugs.isEmpty() || slugs.size() != quantities.size())
			throw new Fail(400, "slugs[] and quantities[] must pair up");
		List<Map<String, Object>> items = new ArrayList<>();
		for (int i = 0; i < slugs.size(); i++)
		{
			owned(slugs.get(i), uuid);
			int q = Integer.parseInt(quantities.get(i));
			if (q < 1)
				throw new Fail(400, "quantity must be at least 1");
			items.add(J.o("slug", slugs.get(i), "quantity", q));
		}
		carts.put(uuid, items);
		h.json(200, J.o("cart", J.o("items", items)));
	}

	/**
	 * Ownership is checked first, so a request for another user's channel does not use up the
	 * single free right.
	 */
	private void consumeFree(Http h, String uuid) throws IOException
	{
		Channel c = owned(h.needF("slug"), uuid);
		if (!freeUsed.add(uuid))
			throw new Fail(403, "the free print has already been used");
		h.json(200, J.o("slug", c.slug, "remaining", 0));
	}

	/** Records an order: a print at home (free, or paid through Play billing) or a web order from the order page's form. */
	private void order(Http h, String uuid, boolean paid, boolean web) throws IOException
	{
		JsonObject product = product(h.needF("product"));
		if (web && !product.has("web_order"))
			throw new Fail(400, product.get("name").getAsString() + " is not ordered on the web");
		String plan = h.needF("plan");
		List<String> slugs = h.fAll("slug");
		if (slugs.isEmpty())
			throw new Fail(400, "missing field slug");
		for (String s : slugs)
			owned(s, uuid);
		if (!product.getAsJsonArray(paid ? "paid" : "free").toString().contains("\"" + plan + "\""))
			throw new Fail(paid ? 400 : 402, "plan " + plan + (paid ? " is not sold" : " is not free") + " for " + product.get("name").getAsString());
		String productId = null, shipTo = web ? h.needF("name") + ", " + h.needF("address") : null;
		if (paid && !web)
		{
			JsonObject purchase;
			try
			{
				purchase = JsonParser.parseString(h.needF("json")).getAsJsonObject();
			}
			catch (RuntimeException e)
			{
				throw new Fail(400, "json is not a purchase");
			}
			h.needF("signature");
			if (purchase.has("developerPayload"))
			{
				JsonObject payload = JsonParser.parseString(purchase.get("developerPayload").getAsString()).getAsJsonObject();
				if (payload.has("slugs") && !payload.get("slugs").toString().equals(Http.GSON.toJson(slugs)))
					throw new Fail(409, "purchase was made for other slugs");
			}
			productId = purchase.has("productId") ? purchase.get("productId").getAsString() : null;
		}
		Map<String, Object> o;
		synchronized (orders)
		{
			// The price is the product's unit price times the number of slugs for paid orders, and
			// 0 otherwise. The id is assigned under the same lock that appends the order, so ids
			// stay equal to position plus one.
			o = J.o("id", orders.size() + 1, "uuid", uuid, "product", product.get("name").getAsString(), "plan", plan, "slugs", String.join(",", slugs),
					"paid", paid, "price", paid ? product.get("price").getAsInt() * slugs.size() : 0, "sku", productId, "ship_to", shipTo, "date", Instant.now().toString());
			orders.add(o);
		}
		List<Map<String, Object>> cart = carts.get(uuid);
		// Ordered slugs leave the caller's cart, and other items stay in it.
		if (cart != null)
			cart.removeIf(i -> slugs.contains(i.get("slug")));
		// A web form gets a 303 to the absolute completion page. The app instead gets a path
		// relative to the API base.
		if (web)
			h.redirect(303, apiBase + "/v1/photo/orders/complete/" + o.get("id"));
		else
			h.json(200, J.o("complete_url", "photo/orders/complete/" + o.get("id")));
	}

	// ---- pages ----

	private void page(Http h, String uuid, String[] seg) throws IOException
	{
		String q = "?uuid=" + uuid;
		String p = h.path;
		if (p.equals("/v1/photo/help/faq"))
		{
			List<String> items = new ArrayList<>();
			for (JsonElement e : catalog.getAsJsonArray("faq"))
				items.add("<b>" + Pages.esc(e.getAsJsonObject().get("q").getAsString()) + "</b><br>" + Pages.esc(e.getAsJsonObject().get("a").getAsString()));
			h.html(200, Pages.page("FAQ", Pages.list(items)));
		}
		else if (p.startsWith("/v1/photo/products/") && seg.length == 5)
		{
			JsonObject pr = product(seg[4]);
			StringBuilder b = new StringBuilder("<p>" + Pages.esc(pr.get("description").getAsString()) + "</p>");
			for (JsonElement e : pr.getAsJsonArray("starts"))
			{
				JsonObject s = e.getAsJsonObject();
				// A start either carries its own data or names a cake, whose catalog fields and
				// template image URL are used as the data.
				Object data = s.has("data") ? s.get("data") : cakeStart(s.get("cake").getAsString());
				b.append(Pages.bridge(s.get("label").getAsString(), s.get("action").getAsString(), data));
			}
			if (pr.getAsJsonArray("plans").size() > 0)
				b.append(Pages.link("Plans and prices", seg[4] + "/plans" + q));
			// the product slider: every other product's page, with this page's query
			if ("1".equals(h.q("slider")))
				for (JsonElement e : catalog.getAsJsonArray("products"))
					if (!e.getAsJsonObject().get("name").getAsString().equals(seg[4]))
						b.append(Pages.link(e.getAsJsonObject().get("display_name").getAsString(),
								apiBase + "/v1/photo/products/" + e.getAsJsonObject().get("name").getAsString() + "?" + h.ex.getRequestURI().getRawQuery()));
			h.html(200, Pages.page(pr.get("display_name").getAsString(), b.toString()));
		}
		else if (p.startsWith("/v1/photo/products/") && seg.length == 6 && seg[5].equals("plans"))
		{
			JsonObject pr = product(seg[4]);
			StringBuilder b = new StringBuilder();
			for (JsonElement e : pr.getAsJsonArray("plans"))
			{
				JsonObject plan = e.getAsJsonObject();
				// A plan is free when its id, as JSON text including quotes for a string id,
				// appears in the product's free list text. For example, id "basic" is free when
				// free is ["basic"].
				int price = pr.getAsJsonArray("free").toString().contains(plan.get("id").toString()) ? 0 : pr.get("price").getAsInt();
				b.append("<p>" + Pages.esc(plan.get("title").getAsString()) + ": " + (price == 0 ? "free" : price + " yen") + "</p>");
				// Products without web orders get a bridge that starts selection in the app.
				// Web-order products get one order link per published channel of that product
				// owned by the user, carrying slug and plan.
				if (!pr.has("web_order"))
					b.append(Pages.bridge("Choose", "start_select", J.o("title", plan.get("title").getAsString(), "order_url", "order/" + seg[4], "max_count", plan.get("max_count").getAsInt())));
				else
					// the web order of each of this user's channels of the product
					for (Channel c : channels.values())
						if (uuid.equals(c.owner) && seg[4].equals(c.product) && "published".equals(c.status))
							b.append(Pages.link("Order " + c.title, apiBase + "/v1/photo/order/" + seg[4] + q + "&slug=" + c.slug + "&plan=" + plan.get("id").getAsString()));
			}
			h.html(200, Pages.page(pr.get("display_name").getAsString() + ": plans", b.toString()));
		}
		else if (p.startsWith("/v1/photo/order/") && seg.length == 5)
		{
			JsonObject pr = product(seg[4]);
			List<String> items = new ArrayList<>();
			// Cart items are listed only for products without web orders. Items whose channel no
			// longer exists are skipped.
			for (Map<String, Object> i : pr.has("web_order") ? List.<Map<String, Object>>of() : carts.getOrDefault(uuid, List.of()))
			{
				Channel c = channels.get((String) i.get("slug"));
				if (c != null)
					items.add(Pages.esc(c.title) + " &times; " + i.get("quantity"));
			}
			// When nothing was listed, a slug parameter naming an existing channel shows that
			// channel alone.
			if (items.isEmpty() && h.q("slug") != null && channels.containsKey(h.q("slug")))
				items.add(Pages.esc(channels.get(h.q("slug")).title));
			StringBuilder b = new StringBuilder(Pages.list(items));
			for (JsonElement e : pr.getAsJsonArray("links"))
				b.append(Pages.link(e.getAsString().replace("start_", "").replace('_', ' '), "native://" + e.getAsString()));
			// The form is shown only for web-order products reached with both slug and plan. It
			// posts to the orders endpoint, whose order() redirects back to the completion page.
			if (pr.has("web_order") && h.q("slug") != null && h.q("plan") != null)
				b.append("<form method=\"post\" action=\"" + Pages.esc(apiBase + "/v1/photo/orders" + q) + "\">" + Pages.hidden("product", seg[4]) + Pages.hidden("plan", h.q("plan"))
						+ Pages.hidden("slug", h.q("slug")) + "<p><label>Name <input name=\"name\" required></label></p><p><label>Address <input name=\"address\" required></label></p>"
						+ "<p><button type=\"submit\">Place the order</button></p></form>");
			b.append("<p>Price: " + pr.get("price").getAsInt() + " yen per print</p>");
			h.html(200, Pages.page("Order: " + pr.get("display_name").getAsString(), b.toString()));
		}
		else if (p.startsWith("/v1/photo/orders/complete/") && seg.length == 6)
		{
			Map<String, Object> o;
			synchronized (orders)
			{
				// Order ids index the list from 1, so id 3 is the third order, and ids outside 1
				// to size are answered 404.
				int id = Integer.parseInt(seg[5]);
				if (id < 1 || id > orders.size())
					throw new Fail(404, "order not found");
				o = orders.get(id - 1);
			}
			h.html(200, Pages.page("Thank you for your order", Pages.table(List.of(o), "id", "product", "plan", "slugs", "price", "date")
					+ Pages.bridge("Back to the top", "vp.bridge.poke", J.o("key", "top"))));
		}
		else if (p.equals("/v1/photo/orders"))
		{
			// Lists only the caller's orders, copied under the lock and then rendered outside it.
			List<Map<String, Object>> mine = new ArrayList<>();
			synchronized (orders)
			{
				for (Map<String, Object> o : orders)
					if (uuid.equals(o.get("uuid")))
						mine.add(o);
			}
			h.html(200, Pages.page("Order history", mine.isEmpty() ? "<p>No orders yet.</p>" : Pages.table(mine, "id", "date", "product", "plan", "slugs", "price")));
		}
		else
			throw new Fail(404, "no such page");
	}

	/**
	 * The bridge data for a cake start; the template URL points at the cake image that route
	 * renders.
	 */
	private Map<String, Object> cakeStart(String id)
	{
		JsonObject c = cake(id);
		return J.o("size", c.get("size").getAsString(), "taste", c.get("taste").getAsString(), "shop", c.get("shop").getAsString(), "template", cdn("cakes/" + id + ".png"));
	}

	/** The channel as JSON, for tests that check what the app made. */
	String describe(String slug)
	{
		Channel c = channels.get(slug);
		if (c == null)
			return null;
		List<Object> contents = new ArrayList<>();
		for (Content k : c.contents)
			contents.add(J.o("image", k.image, "icon", k.icon, "movie", k.movie, "nft", cdn(k.nft), "aspect", k.aspect, "tap", k.tapName, "tap_url", k.tapUrl));
		return Http.GSON.toJson(J.o("slug", c.slug, "owner", c.owner, "kind", c.kind, "title", c.title, "product", c.product, "status", c.status,
				"registered", c.registered, "created", c.created, "photo_key", c.photoKey, "template_id", c.templateId, "details", c.details, "contents", contents));
	}

}
