package org.artoolkit.ar.base;

/**
 * Stand-in for ARToolKit 5's Java wrapper singleton `ARToolKit` (obfuscated `a`), handing on
 * to the {@link NativeInterface} stand-in, which keeps the registered markers. Plain stand-in.
 * Fields as the app reads and writes them: `a` native library loaded, `b`/`c` frame width and
 * height, `d` camera index, `e` front facing.
 */
public class a_2
{
	/** Whether the native side is loaded: the stand-in always is. */
	public static boolean a = true;

	private static final a_2 instance = new a_2();

	public int b;
	public int c;
	public int d;
	public boolean e;

	private a_2()
	{
	}

	/** getInstance */
	public static a_2 a()
	{
		return instance;
	}

	/** initialiseNative: the resources directory is where "Data/..." paths resolve. */
	public static boolean a(String resourcesDirectory)
	{
		return a && resourcesDirectory != null && NativeInterface.arwInitialiseAR();
	}

	/** After initialisation: hands the frame size the app has set to the native side. */
	public static void c()
	{
		NativeInterface.setFrameSize(instance.b, instance.c);
	}

	/** isRunning */
	public static boolean d()
	{
		return NativeInterface.arwIsRunning();
	}

	/** stopRunning */
	public static void e()
	{
		NativeInterface.arwStopRunning();
	}

	/** cleanup (onStop): stops and forgets markers. */
	public static void f()
	{
		NativeInterface.arwShutdownAR();
	}

	/** After the markers are added: the frame size of this run is handed on. */
	public static void g()
	{
		NativeInterface.setFrameSize(instance.b, instance.c);
	}

	/** removeAllMarkers */
	public static void h()
	{
		NativeInterface.arwRemoveAllMarkers();
	}

	/** addMarker: the marker's id, or -1. */
	public static int b(String config)
	{
		return NativeInterface.arwAddMarker(config);
	}

	/** Sets a tracking option of an added marker; the stand-in tracks nothing, so has none. */
	public static void c(int markerId)
	{
	}

	/** getProjectionMatrix, or null when not running. */
	public static float[] b()
	{
		return NativeInterface.arwGetProjectionMatrix();
	}

	/** queryMarkerTransformation, or null when the marker is not in view. */
	public static float[] b(int markerId)
	{
		return NativeInterface.arwQueryMarkerTransformation(markerId);
	}

	/** queryMarkerVisible */
	public static boolean a(int markerId)
	{
		return NativeInterface.arwQueryMarkerVisibility(markerId);
	}
}
