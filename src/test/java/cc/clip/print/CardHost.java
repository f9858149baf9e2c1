package cc.clip.print;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import cc.clip.R;
import cc.clip.make.model.Video;
import cc.clip.other.OtherActivityTest;
import cc.clip.product.activity.ProductWebViewActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The host's part of the card jobs: the photos and videos on the device (a picture drawn here, a
 * clip made with ffmpeg), the product page's start buttons, and the next screen the app opens.
 */
public final class CardHost
{
	private CardHost()
	{
	}

	/** A photo with enough detail to be a marker, kept in the device's media store. */
	public static File photo(File dir, int width, int height) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Random random = new Random(7);
		for (int i = 0; i < 300; i++)
		{
			g.setColor(new Color(random.nextInt(0xFFFFFF)));
			g.fillRect(random.nextInt(width), random.nextInt(height), 20 + random.nextInt(width / 4), 20 + random.nextInt(height / 4));
		}
		g.dispose();
		File file = new File(dir, "photo" + width + "x" + height + ".jpg");
		ImageIO.write(image, "jpg", file);
		DeviceMedia.addPhoto(file, width, height);
		return file;
	}

	/** A 3 s video made with ffmpeg (test pattern and tone), kept in the device's media store. */
	public static File video(File dir) throws Exception
	{
		return video(dir, 640, 480);
	}

	public static File video(File dir, int width, int height) throws Exception
	{
		return video(dir, "testsrc", width, height);
	}

	/** The same of another ffmpeg pattern ("mandelbrot" has a marker's detail in every part of the frame). */
	public static File video(File dir, String pattern) throws Exception
	{
		return video(dir, pattern, 640, 480);
	}

	private static File video(File dir, String pattern, int width, int height) throws Exception
	{
		File file = new File(dir, pattern + width + "x" + height + ".mp4");
		Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", pattern + "=size=" + width + "x" + height + ":rate=15",
				"-f", "lavfi", "-i", "sine=frequency=440", "-t", "3", "-pix_fmt", "yuv420p", "-shortest", file.getAbsolutePath())
				.inheritIO().start();
		assertTrue("ffmpeg", p.waitFor() == 0 && file.length() > 0);
		DeviceMedia.addVideo(file, width, height, 3000);
		return file;
	}

	/**
	 * Opens the product's page as a user does (Other, "Create a photo", the photo page's link to the
	 * product) and taps its start button (the page's bridge message).
	 */
	public static void startFromProductPage(String productName, String message) throws Exception
	{
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN); // Other offers "Create a photo" in a Japanese locale only
		Activity other;
		try
		{
			other = OtherActivityTest.openOther();
		}
		finally
		{
			Locale.setDefault(locale);
		}
		PrintHost.forget(); // the product page an earlier job opened on its end
		OtherActivityTest.tap(other, R.string.create_photo);
		Activity page = next(ProductWebViewActivity.class);
		PrintHost.awaitPage(page);
		PrintHost.go(page, PrintHost.pageUrl(page).replace("/products/photo?", "/products/" + productName + "?"));
		PrintHost.press(page, message);
	}

	/** Starts the next screen of this class the app asks for. */
	public static <T extends Activity> T next(Class<T> cls)
	{
		Intent intent = PrintHost.started(cls);
		return PrintHost.start(cls, intent);
	}

	/** Taps the first video of a video picker's grid. */
	public static void pickVideo(Activity picker)
	{
		GridView grid = picker.findViewById(R.id.grid);
		PrintHost.await("the videos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (grid.getAdapter().getItem(i) instanceof Video)
			{
				grid.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no video in the picker");
	}
}
