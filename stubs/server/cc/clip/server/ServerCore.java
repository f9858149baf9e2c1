// Stand-in of the app's backend (test scope): starts and stops it. The API answers on
// http://127.0.0.1:<free port>, the same port for every start in one JVM; the fixed names the
// app's code spells (cdn.example, secure-cdn.example, short-link.example and the channel hosts
// qr-content.example and channel-host.example) are resolved through the JVM's hosts file (-Djdk.net.hosts.file, written
// by the build with a random loopback address) and answered there on ports 80 (http) and 443
// (https, with a self-signed certificate made at run time by keytool and trusted by this JVM).
// It also sets the upload keys the cloudfront replacement signs with (clip.cdn.accessKey and
// clip.cdn.secret), random per JVM unless already set.
package cc.clip.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class ServerCore
{
	static final String[] NAMES = {Backend.CDN, Backend.SECURE_CDN, Backend.SHORT, Backend.QR_HOST, Backend.CHANNEL_HOST};
	private static ServerCore current;
	/** The API port, kept for the JVM: the app reads its host setting once (ServerEnvironment). */
	private static int apiPort;
	private static boolean jsseReady;

	final Backend backend;
	final String apiBase;
	private final List<HttpServer> servers = new ArrayList<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	private ServerCore(SSLContext tls) throws IOException
	{
		Set<InetAddress> fixed = new LinkedHashSet<>();
		for (String name : NAMES)
			try
			{
				fixed.add(InetAddress.getByName(name));
			}
			catch (UnknownHostException e)
			{
				throw new IllegalStateException(name + " does not resolve: run the JVM with -Djdk.net.hosts.file=target/hosts (the build writes it)", e);
			}
		HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), apiPort), 50);
		apiPort = api.getAddress().getPort();
		apiBase = "http://127.0.0.1:" + apiPort;
		backend = new Backend(apiBase);
		servers.add(api);
		try
		{
			for (InetAddress a : fixed)
			{
				if (!a.isLoopbackAddress())
					throw new IllegalStateException("fixed host names must map to loopback addresses, not " + a);
				servers.add(HttpServer.create(new InetSocketAddress(a, 80), 50));
				HttpsServer https = HttpsServer.create(new InetSocketAddress(a, 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(tls));
				servers.add(https);
			}
		}
		catch (IOException | RuntimeException e)
		{
			api.stop(0);
			for (HttpServer s : servers)
				s.stop(0);
			throw new IOException("can't listen on ports 80/443 of " + fixed + " (root needed; another run on the same address?)", e);
		}
		for (HttpServer s : servers)
		{
			s.createContext("/", backend::handle);
			s.setExecutor(pool);
			s.start();
		}
	}

	private void close()
	{
		for (HttpServer s : servers)
			s.stop(0);
		pool.shutdownNow();
		backend.work.shutdownNow();
	}

	// ---- the entry points (called directly, or by reflection from StubServer) ----

	/** Starts the server afresh (stopping a running one) and returns the API base. */
	static synchronized String start() throws Exception
	{
		stop();
		System.setProperty("java.awt.headless", "true");
		keys();
		current = new ServerCore(tls());
		return current.apiBase;
	}

	static synchronized void stop()
	{
		if (current != null)
			current.close();
		current = null;
	}

	private static synchronized ServerCore running()
	{
		if (current == null)
			throw new IllegalStateException("the stub server is not running");
		return current;
	}

	static String apiBase()
	{
		return running().apiBase;
	}

	static String registerSticker()
	{
		return running().backend.register("sticker", null, null);
	}

	static String registerCard(String orientation, byte[] image)
	{
		return running().backend.register("card", orientation, image);
	}

	static String channelUrl(String slug)
	{
		running().backend.channel(slug);
		return Backend.channelUrl(slug);
	}

	static String shortLink(String slug)
	{
		running().backend.channel(slug);
		return running().backend.shortLink(slug);
	}

	static void restrictToArea(String slug, double lat, double lng, double radiusMetres)
	{
		running().backend.channel(slug).area = new double[] {lat, lng, radiusMetres};
	}

	static void setTap(String slug, String name, String value)
	{
		for (Backend.Content k : running().backend.channel(slug).contents)
		{
			k.tapName = name;
			k.tapUrl = value;
		}
	}

	static byte[] object(String key)
	{
		Backend.Obj o = running().backend.objects.get(key);
		return o == null ? null : o.data;
	}

	static String channel(String slug)
	{
		return running().backend.describe(slug);
	}

	// ---- keys and TLS ----

	private static String hex(int bytes)
	{
		byte[] b = new byte[bytes];
		new SecureRandom().nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	static void keys()
	{
		if (System.getProperty("clip.cdn.accessKey") == null)
			System.setProperty("clip.cdn.accessKey", "AK" + hex(8).toUpperCase());
		if (System.getProperty("clip.cdn.secret") == null)
			System.setProperty("clip.cdn.secret", hex(20));
	}

	/**
	 * The server's TLS context. The first call in a JVM makes a self-signed certificate for the
	 * fixed names with keytool and makes this JVM trust it (trust store properties, the default
	 * SSLContext and HttpsURLConnection's factory); later calls reuse it.
	 */
	private static SSLContext tls() throws Exception
	{
		String path = System.getProperty("clip.stub.keystore"), pw = System.getProperty("clip.stub.keystorePassword");
		if (path == null || !new File(path).isFile())
		{
			pw = hex(12);
			Path dir = Files.createTempDirectory("clip-stub-tls");
			File ks = dir.resolve("server.p12").toFile(), trust = dir.resolve("trust.p12").toFile();
			StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
			for (String n : NAMES)
				san.append(",dns:").append(n);
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "30", "-dname", "CN=" + Backend.CDN, "-ext", san.toString(), "-keystore", ks.getPath(),
					"-storetype", "PKCS12", "-storepass", pw, "-keypass", pw, "-noprompt").redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0)
				throw new IOException("keytool failed: " + out);
			KeyStore trustStore = KeyStore.getInstance("PKCS12");
			trustStore.load(null, null);
			trustStore.setCertificateEntry("clip-stub", load(ks, pw).getCertificate("stub"));
			try (OutputStream o = new FileOutputStream(trust))
			{
				trustStore.store(o, pw.toCharArray());
			}
			for (File f : new File[] {dir.toFile(), ks, trust})
				f.deleteOnExit();
			path = ks.getPath();
			System.setProperty("clip.stub.keystore", path);
			System.setProperty("clip.stub.keystorePassword", pw);
			System.setProperty("javax.net.ssl.trustStore", trust.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", pw);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(load(new File(path), pw), pw.toCharArray());
		SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
		server.init(kmf.getKeyManagers(), null, null);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(load(new File(System.getProperty("javax.net.ssl.trustStore")), pw));
		SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
		client.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(client);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		initJsse(server);
		return server;
	}

	/**
	 * The JDK's TLS classes set up their static tables on first use from the first security
	 * provider; under Robolectric that is Conscrypt, which can't describe every EC group, and the
	 * JDK's TLS then fails for the life of the JVM. So the first use here happens with the JDK's
	 * own providers in front for that moment.
	 */
	private static void initJsse(SSLContext server)
	{
		if (jsseReady)
			return;
		jsseReady = true;
		java.security.Provider top = java.security.Security.getProviders()[0];
		boolean foreign = !top.getName().startsWith("SUN") && !top.getName().startsWith("Sun");
		if (foreign)
			java.security.Security.removeProvider(top.getName());
		try
		{
			server.createSSLEngine().getSupportedCipherSuites();
		}
		finally
		{
			if (foreign)
				java.security.Security.insertProviderAt(top, 1);
		}
	}

	private static KeyStore load(File f, String pw) throws Exception
	{
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(f))
		{
			k.load(in, pw.toCharArray());
		}
		return k;
	}

	/** Runs the server until the process is ended. */
	public static void main(String[] args) throws Exception
	{
		System.out.println("stub server: API " + start() + "; " + String.join(", ", NAMES) + " on " + InetAddress.getByName(Backend.CDN).getHostAddress() + ":80/443");
		Thread.currentThread().join();
	}
}
