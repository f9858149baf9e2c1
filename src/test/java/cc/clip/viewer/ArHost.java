package cc.clip.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.Settings;

import cc.clip.api.ApiClient;
import cc.clip.sdk.ArEngineFragment;
import cc.clip.sdk.camera.ArSource;
import cc.clip.server.StubServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import org.artoolkit.ar.base.NativeInterface;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's devices for the AR viewer under Robolectric: the display's GL thread (it runs the
 * app's renderer with a GL that draws nothing), the camera's preview frames (a QR code made with
 * ZXing's encoder, as NV21 frames), the media player's decoder (every file is a 10 s clip), and
 * the channels a test has the app make on the stub server.
 */
public final class ArHost
{
	private ArHost()
	{
	}

	/** Robolectric's GLSurfaceView starts no GL thread; this one runs the renderer while resumed. */
	@Implements(GLSurfaceView.class)
	public static class GlThread extends ShadowGLSurfaceView
	{
		private static final java.util.Set<GlThread> RUNNING = java.util.concurrent.ConcurrentHashMap.newKeySet();
		private GLSurfaceView.Renderer renderer;
		private volatile Thread thread;

		@Implementation
		protected void setRenderer(GLSurfaceView.Renderer renderer)
		{
			this.renderer = renderer;
		}

		@Implementation
		protected void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil)
		{
		}

		@Override
		@Implementation
		protected void onResume()
		{
			GLSurfaceView.Renderer r = renderer;
			GL10 gl = noDrawing();
			thread = new Thread(() -> {
				r.onSurfaceCreated(gl, null);
				r.onSurfaceChanged(gl, 480, 640);
				while (thread == Thread.currentThread())
				{
					r.onDrawFrame(gl);
					sleep(30);
				}
			}, "gl");
			thread.setDaemon(true);
			thread.start();
			RUNNING.add(this);
		}

		@Override
		@Implementation
		protected void onPause()
		{
			thread = null;
			RUNNING.remove(this);
		}

		/** The displays of an earlier run go dark. */
		static void stopAll()
		{
			for (GlThread gl : RUNNING)
				gl.onPause();
		}
	}

	/** A GL10 that draws nothing; it hands out texture names. */
	private static GL10 noDrawing()
	{
		int[] next = {1};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, args) -> {
			if (m.getName().equals("glGenTextures"))
			{
				int[] names = (int[]) args[1];
				for (int i = 0; i < (int) args[0]; i++)
					names[(int) args[2] + i] = next[0]++;
			}
			return null;
		});
	}

	/**
	 * A fresh device: the tracker keeps no markers of an earlier run, every media file decodes as
	 * a 10 s clip ready at once, and location is on (v5 channels ask for it).
	 */
	public static void devices()
	{
		GlThread.stopAll();
		NativeInterface.arwShutdownAR();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
				Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
	}

	public static ArSource camera(Activity viewer)
	{
		ArEngineFragment engine = (ArEngineFragment) ((android.support.v4.app.FragmentActivity) viewer).getSupportFragmentManager().a(cc.clip.R.id.engine_fragment);
		return (ArSource) field(engine, "engine");
	}

	/**
	 * The camera shows a QR code of this text: it delivers NV21 preview frames of the source's size
	 * one after another, as a camera does, the code turning a quarter each frame as in a hand that
	 * turns the phone (the scanner misreads a few codes upright), until the scanner has answered: it
	 * reported the text, or the channel the text led to has turned it off.
	 */
	public static void showQrCode(Activity viewer, String text) throws Exception
	{
		ArSource source = camera(viewer);
		waitFor(() -> source.previewSize != null && source.captureThread != null);
		int w = source.previewSize.width, h = source.previewSize.height;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h * 3 / 4, h * 3 / 4);
		Object scanner = field(field(source, "frameHandler"), "listener");
		int[] shown = {0};
		boolean answered = waitFor(() -> {
			Camera camera;
			synchronized (source.lock)
			{
				camera = source.camera;
			}
			if (camera != null)
				shadowOf(camera).invokePreviewCallback(frame(w, h, qr, shown[0]++ % 4));
			return text.equals(field(scanner, "lastResult")) || !(Boolean) field(scanner, "enabled");
		});
		if (!answered)
			throw new AssertionError("the scanner did not read " + text);
	}

	/** An NV21 frame with the code in its middle, turned by this many quarters. */
	private static byte[] frame(int w, int h, BitMatrix qr, int turns)
	{
		byte[] frame = new byte[w * h * 3 / 2];
		for (int i = 0; i < frame.length; i++)
			frame[i] = (byte) (i < w * h ? 235 : 128);
		int side = qr.getWidth(), left = (w - side) / 2, top = (h - side) / 2;
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
			{
				int qx = x, qy = y;
				for (int t = 0; t < turns; t++)
				{
					int turned = qx;
					qx = qy;
					qy = side - 1 - turned;
				}
				if (qr.get(qx, qy))
					frame[(top + y) * w + left + x] = 16;
			}
		return frame;
	}

	/** Runs the main looper, its clock following real time, until the condition holds (or 30 s pass). */
	public static boolean waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			sleep(20);
		}
		return false;
	}

	/**
	 * Has the app make a sticker channel on the stub server, as its sticker maker does (a marker
	 * photo and a movie uploaded, then create_at_once on a registered sticker): the slug.
	 */
	public static String stickerChannel(Context context) throws Exception
	{
		String slug = StubServer.registerSticker();
		ApiClient api = new ApiClient(context);
		String marker = api.uploadCardMarker(markerImage(context));
		String movie = api.uploadCardMovie(movie(context));
		api.createAtOnce("Sticker", marker, movie, slug, 1.5f);
		return slug;
	}

	/** A 6-character channel made through the app's v1 photo API (photo + movie). */
	public static String photoChannel(Context context) throws Exception
	{
		ApiClient api = new ApiClient(context);
		String photo = api.uploadPhoto(markerImage(context));
		String movie = api.uploadMovie(movie(context));
		return api.createPhoto(photo, movie, 1.5f, null, new long[2]);
	}

	/** A photo with enough detail to track: random coloured blocks. */
	static File markerImage(Context context) throws Exception
	{
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Random random = new Random(7);
		for (int y = 0; y < 300; y += 25)
			for (int x = 0; x < 400; x += 25)
			{
				g.setColor(new Color(random.nextInt(0xffffff)));
				g.fillRect(x, y, 25, 25);
			}
		g.dispose();
		File file = new File(context.getCacheDir(), "marker" + System.nanoTime() + ".jpg");
		ImageIO.write(img, "jpg", file);
		return file;
	}

	static File movie(Context context) throws Exception
	{
		File file = new File(context.getCacheDir(), "movie" + System.nanoTime() + ".mp4");
		try (InputStream in = context.getAssets().open("loading_alpha.mp4"); FileOutputStream out = new FileOutputStream(file))
		{
			in.transferTo(out);
		}
		return file;
	}

	static Object field(Object target, String name)
	{
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		throw new IllegalArgumentException(name);
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
