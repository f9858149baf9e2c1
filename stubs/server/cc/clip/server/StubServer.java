// Stand-in of the app's backend (test scope): the one entry point for tests and the start command.
//
//   StubServer.start();                    // (re)start with empty state; returns the API base
//   StubServer.pointAppAt(context);        // writes "host" = API base into the default
//                                          // SharedPreferences, before the first ApiClient
//   ...                                    // or: @Rule public StubServer.Rule server = new StubServer.Rule();
//   StubServer.stop();
//
// Runs need -Djdk.net.hosts.file=target/hosts (surefire's argLine has it) so that the fixed host
// names of the app's code reach this server. The server itself lives in the JVM's system class
// loader when it can (so under Robolectric it is not instrumented, runs on real time and is one
// per JVM); this class hands every call on to it.
package cc.clip.server;

import android.content.Context;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.rules.ExternalResource;

public final class StubServer
{
	private StubServer()
	{
	}

	private static Object call(String name, Object... args)
	{
		Class<?> core;
		try
		{
			core = Class.forName("cc.clip.server.ServerCore", true, ClassLoader.getSystemClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			core = ServerCore.class;
		}
		for (Method m : core.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				try
				{
					m.setAccessible(true);
					return m.invoke(null, args);
				}
				catch (InvocationTargetException e)
				{
					Throwable cause = e.getCause();
					throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
		throw new NoSuchMethodError(name);
	}

	/** Starts the server afresh (a running one is stopped, all state dropped): the API base. */
	public static String start()
	{
		return (String) call("start");
	}

	public static void stop()
	{
		call("stop");
	}

	/** The API base the app's "host" setting must hold, e.g. http://127.0.0.1:41234. */
	public static String apiBase()
	{
		return (String) call("apiBase");
	}

	/** Points the app at the server: writes "host" into the context's default SharedPreferences. */
	public static void pointAppAt(Context context)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("host", apiBase()).commit();
	}

	/** Registers a blank AR sticker (its QR code has no video yet): its slug. */
	public static String registerSticker()
	{
		return (String) call("registerSticker");
	}

	/** Registers a blank printed card ("portrait" or "landscape") whose image is the marker. */
	public static String registerCard(String orientation, byte[] image)
	{
		return (String) call("registerCard", orientation, image);
	}

	/** The channel URL a QR code of this slug holds (https://channel-host.example/<slug>). */
	public static String channelUrl(String slug)
	{
		return (String) call("channelUrl", slug);
	}

	/** A new short link (https://short-link.example/<code>) redirecting to the channel URL. */
	public static String shortLink(String slug)
	{
		return (String) call("shortLink", slug);
	}

	/** Makes the channel watchable only within radius metres of the point. */
	public static void restrictToArea(String slug, double lat, double lng, double radiusMetres)
	{
		call("restrictToArea", slug, lat, lng, radiusMetres);
	}

	/**
	 * What a tap on the channel's videos does, as its owner set it on the web: "movie_play",
	 * "uri_open" (value: the URL) or "youtube_play" (value: the YouTube id).
	 */
	public static void setTap(String slug, String name, String value)
	{
		call("setTap", slug, name, value);
	}

	/** The bytes stored under the key (uploaded or made by the server), or null. */
	public static byte[] object(String key)
	{
		return (byte[]) call("object", key);
	}

	/** The stored channel as JSON (slug, owner, kind, title, status, contents ...), or null. */
	public static String channel(String slug)
	{
		return (String) call("channel", slug);
	}

	/**
	 * A JUnit rule: starts the server before each test, points the Robolectric application at
	 * it when there is one, and stops it after.
	 */
	public static final class Rule extends ExternalResource
	{
		@Override
		protected void before()
		{
			start();
			Context app = null;
			try
			{
				app = org.robolectric.RuntimeEnvironment.getApplication();
			}
			catch (Throwable notRobolectric)
			{
				// a plain JUnit test: nothing to point
			}
			if (app != null)
				pointAppAt(app);
		}

		@Override
		protected void after()
		{
			stop();
		}
	}

	public static void main(String[] args) throws Exception
	{
		ServerCore.main(args);
	}
}
