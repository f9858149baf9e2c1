package org.artoolkit.ar.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ARToolKit 5's JNI layer (real name; the real one is libARWrapper, which this
 * machine does not have). It is a device stand-in, no tracking is done: it keeps the state the
 * app drives (initialised, running with a frame size, the markers registered as "nft;<path>" or
 * other configs, the camera frames accepted) and answers from it.
 * A marker counts as in view only when a run says the camera sees it
 * ({@link #arwSetMarkerVisible}); until then none is visible and no pose is given.
 */
public final class NativeInterface
{
	private static final Map<Integer, String> markers = new LinkedHashMap<>();
	private static final Set<Integer> visible = new HashSet<>();
	private static boolean initialised;
	private static boolean running;
	private static boolean frameWaiting;
	private static int frames;
	private static int nextId;
	private static float near = 10f, far = 10000f;
	private static int width, height;

	private NativeInterface()
	{
	}

	public static synchronized boolean arwInitialiseAR()
	{
		initialised = true;
		return true;
	}

	public static synchronized boolean arwShutdownAR()
	{
		arwStopRunning();
		arwRemoveAllMarkers();
		initialised = false;
		return true;
	}

	/** Starts with a camera config and parameter file; the frame size is set by the wrapper. */
	public static synchronized boolean arwStartRunning(String videoConfig, String cameraParam, float nearPlane, float farPlane)
	{
		if (!initialised || cameraParam == null)
		{
			return false;
		}
		near = nearPlane;
		far = farPlane;
		running = true;
		frameWaiting = false;
		return true;
	}

	public static synchronized boolean arwStopRunning()
	{
		boolean was = running;
		running = false;
		frameWaiting = false;
		return was;
	}

	public static synchronized boolean arwIsRunning()
	{
		return running;
	}

	static synchronized void setFrameSize(int w, int h)
	{
		width = w;
		height = h;
	}

	/** Takes a camera frame (NV21, or luminance only) of the given size while running. */
	public static synchronized boolean arwAcceptVideoImage(byte[] image, int w, int h, int cameraIndex, boolean frontFacing)
	{
		if (!running || image == null || w <= 0 || h <= 0 || image.length < w * h)
		{
			return false;
		}
		frameWaiting = true;
		return true;
	}

	public static synchronized boolean arwCapture()
	{
		boolean captured = running && frameWaiting;
		frameWaiting = false;
		if (captured)
		{
			frames++;
		}
		return captured;
	}

	public static synchronized boolean arwUpdateAR()
	{
		return running;
	}

	/** Registers a marker config ("nft;<dataset path>", "single;<pattern>;<width>", ...); its id, or -1. */
	public static synchronized int arwAddMarker(String config)
	{
		if (!initialised || config == null)
		{
			return -1;
		}
		String[] parts = config.split(";");
		if (parts.length < 2 || parts[1].isEmpty())
		{
			return -1;
		}
		int id = nextId++;
		markers.put(id, config);
		return id;
	}

	public static synchronized boolean arwRemoveMarker(int id)
	{
		visible.remove(id);
		return markers.remove(id) != null;
	}

	public static synchronized int arwRemoveAllMarkers()
	{
		int n = markers.size();
		markers.clear();
		visible.clear();
		return n;
	}

	public static synchronized boolean arwQueryMarkerVisibility(int id)
	{
		return running && visible.contains(id) && markers.containsKey(id);
	}

	/** The pose of a visible marker: facing the camera, 500 units in front of it. */
	public static synchronized float[] arwQueryMarkerTransformation(int id)
	{
		if (!arwQueryMarkerVisibility(id))
		{
			return null;
		}
		return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -500, 1};
	}

	/** A perspective projection for the running frame size (60 degrees vertical view). */
	public static synchronized float[] arwGetProjectionMatrix()
	{
		if (!running)
		{
			return null;
		}
		float aspect = height > 0 ? (float) width / height : 4f / 3f;
		float f = (float) (1.0 / Math.tan(Math.toRadians(30)));
		float[] m = new float[16];
		m[0] = f / aspect;
		m[5] = f;
		m[10] = (far + near) / (near - far);
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
		return m;
	}

	/** The marker configs registered now, in order of registration. */
	public static synchronized List<String> arwMarkers()
	{
		return Collections.unmodifiableList(new ArrayList<>(markers.values()));
	}

	/** The id a marker config was registered under, or -1. */
	public static synchronized int arwMarkerId(String config)
	{
		for (Map.Entry<Integer, String> marker : markers.entrySet())
		{
			if (marker.getValue().equals(config))
			{
				return marker.getKey();
			}
		}
		return -1;
	}

	/** What the camera sees: a run puts a registered marker in or out of view. */
	public static synchronized void arwSetMarkerVisible(int id, boolean inView)
	{
		if (inView)
		{
			visible.add(id);
		}
		else
		{
			visible.remove(id);
		}
	}

	/** Camera frames captured so far. */
	public static synchronized int arwFramesCaptured()
	{
		return frames;
	}
}
