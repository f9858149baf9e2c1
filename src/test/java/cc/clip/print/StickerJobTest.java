package cc.clip.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.make.activity.CropImageActivity;
import cc.clip.make.activity.TakeStickerMarkerActivity;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_;
import cc.clip.make.preview.activity.StickerPreviewActivity;
import cc.clip.make.select.video.activity.SelectVideoStickerActivity_;
import cc.clip.product.model.Sticker;
import cc.clip.server.StubServer;
import cc.clip.util.MediaConverter;
import cc.clip.viewer.ArHost;
import cc.clip.viewer.activity.ClipViewerActivity;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.artoolkit.ar.base.NativeInterface;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A blank sticker's QR code → a video and a marker photo → its channel on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArHost.GlThread.class)
public class StickerJobTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@After
	public void forgetStarts()
	{
		PrintHost.forget();
	}

	@Test
	public void aBlankStickerBecomesAChannelWithTheVideoAndMarker() throws Exception
	{
		String slug = StubServer.registerSticker();
		Activity preview = preview(slug);
		preview.findViewById(R.id.complete).performClick();
		PrintHost.await("the upload", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(preview.getString(R.string.plz_scan_qr), shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// the server's channel holds the converted video and the cropped marker the app made
		Sticker sticker = (Sticker) preview.getIntent().getSerializableExtra("sticker");
		JSONObject channel = new JSONObject(StubServer.channel(slug));
		String movie = channel.getJSONArray("contents").getJSONObject(0).getString("movie");
		assertArrayEquals(Files.readAllBytes(sticker.getVideoFile().toPath()), StubServer.object(movie.substring(movie.indexOf("/c/") + 1)));
		assertArrayEquals(Files.readAllBytes(sticker.getMarkerFile().toPath()), StubServer.object(channel.getString("photo_key")));
		assertEquals(3.0, MediaConverter.probeWithContext(preview, sticker.getVideoFile()).c() / 1000.0, 0.5);

		// the viewer it returns to plays the new channel on its marker
		Activity again = PrintHost.start(ClipViewerActivity.class, PrintHost.started(ClipViewerActivity.class));
		ArHost.showQrCode(again, StubServer.channelUrl(slug));
		assertTrue(ArHost.waitFor(() -> NativeInterface.arwMarkers().size() == 1 && NativeInterface.arwMarkers().get(0).contains(slug)));
	}

	/** From the viewer given the sticker's QR code to the marker's camera, with a video picked. */
	private Activity takeMarker(String slug) throws Exception
	{
		ArHost.devices();
		PrintHost.forget();
		DeviceMedia.install();
		CardHost.video(device.getRoot());

		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		ArHost.showQrCode(viewer, StubServer.channelUrl(slug));
		CardHost.pickVideo(CardHost.next(SelectVideoStickerActivity_.class));
		CardHost.next(EditVideoPortraitActivity_.class).findViewById(R.id.next_btn).performClick();

		Intent takeMarker = PrintHost.started(TakeStickerMarkerActivity.class);
		Activity marker = PrintHost.start(TakeStickerMarkerActivity.class, takeMarker);
		// the display gives the camera view its surface
		SurfaceView surface = marker.findViewById(R.id.surface);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		return marker;
	}

	/** From the viewer given the sticker's QR code to its AR preview: a video, then a picked and cropped marker photo. */
	private Activity preview(String slug) throws Exception
	{
		File photo = CardHost.photo(device.getRoot(), 800, 600);
		Activity marker = takeMarker(slug);
		marker.findViewById(R.id.camera_roll).performClick();
		Intent chooser = PrintHost.started("the picture chooser", i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
		shadowOf(marker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent cropIntent = PrintHost.started(CropImageActivity.class);
		Activity crop = PrintHost.start(CropImageActivity.class, cropIntent);
		buttons(crop).getChildAt(1).performClick();
		shadowOf(marker).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		// the marker is made from the crop while the progress shows; then the preview opens, once
		ProgressDialog making = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		PrintHost.await("the marker", () -> !making.isShowing());
		List<Intent> previews = new ArrayList<>();
		for (Intent next; (next = shadowOf(marker).getNextStartedActivity()) != null; )
			if (next.getComponent() != null && next.getComponent().getClassName().equals(StickerPreviewActivity.class.getName()))
				previews.add(next);
		assertEquals(1, previews.size());
		Activity preview = PrintHost.start(StickerPreviewActivity.class, previews.get(0));
		Sticker sticker = (Sticker) preview.getIntent().getSerializableExtra("sticker");
		assertShowsPhoto(photo, new File(Uri.parse(shadowOf(crop).getResultIntent().getAction()).getPath()), sticker.getMarkerFile());
		return preview;
	}

	/**
	 * The marker shows the picked photo: the crop's frame (the largest of its aspect, centred on the
	 * photo), its centred square scaled to 250x250, pixel by pixel within JPEG's and scaling's error.
	 */
	private static void assertShowsPhoto(File photo, File crop, File marker) throws Exception
	{
		BufferedImage picked = ImageIO.read(photo);
		BufferedImage cropped = ImageIO.read(crop);
		double aspect = (double) cropped.getWidth() / cropped.getHeight();
		double frameWidth = Math.min(picked.getWidth(), picked.getHeight() * aspect);
		int side = (int) Math.min(frameWidth, frameWidth / aspect);
		BufferedImage expected = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = expected.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(picked.getSubimage((picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side), 0, 0, 250, 250, null);
		g.dispose();
		BufferedImage made = ImageIO.read(marker);
		assertEquals(250, made.getWidth());
		long difference = 0;
		for (int y = 0; y < 250; y++)
			for (int x = 0; x < 250; x++)
				for (int shift = 0; shift < 24; shift += 8)
					difference += Math.abs((made.getRGB(x, y) >> shift & 0xFF) - (expected.getRGB(x, y) >> shift & 0xFF));
		double mean = difference / (250.0 * 250 * 3);
		assertTrue("the marker differs from the photo by " + mean + " a channel", mean < 16);
	}

	/** An upload that can't reach the server shows the offline message and leaves the preview open. */
	@Test
	public void anUploadFailureShowsTheOfflineMessage() throws Exception
	{
		Activity preview = preview(StubServer.registerSticker());
		StubServer.stop();
		preview.findViewById(R.id.complete).performClick();
		PrintHost.await("the upload", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(preview.getString(R.string.error_offline_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("the progress stays over the preview", shown instanceof ProgressDialog && shown.isShowing());
		for (Intent next; (next = shadowOf(preview).getNextStartedActivity()) != null; )
			assertNotEquals(ClipViewerActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A marker shot with the camera is uploaded and polled until the server has converted it, then previewed. */
	@Test
	@Config(shadows = {ArHost.GlThread.class, Shutter.class})
	public void aShotMarkerIsConvertedBeforeThePreview() throws Exception
	{
		shoot(cameraWithAPhoto());
		Sticker sticker = (Sticker) PrintHost.started(StickerPreviewActivity.class).getSerializableExtra("sticker");
		assertTrue(sticker.getConvertedMarkerId() > 0);
		for (File f : new File[] {sticker.getMarkerFile(), sticker.getIsetFile(), sticker.getFsetFile(), sticker.getFset3File()})
			assertTrue(f.getName(), f.length() > 0);
	}

	/** A shot marker that can't be uploaded ends its progress and tells so; the shutter takes another. */
	@Test
	@Config(shadows = {ArHost.GlThread.class, Shutter.class})
	public void aShotMarkerThatFailsToUploadCanBeShotAgain() throws Exception
	{
		Activity marker = cameraWithAPhoto();
		StubServer.stop();
		shoot(marker);
		ProgressDialog converting = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		PrintHost.await("the failure", () -> !converting.isShowing());
		assertEquals(marker.getString(R.string.failed_to_process), ShadowToast.getTextOfLatestToast());
		shoot(marker);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != converting);
	}

	/** The marker's camera for a new sticker, its shutter giving a photo. */
	private Activity cameraWithAPhoto() throws Exception
	{
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(ImageIO.read(CardHost.photo(device.getRoot(), 1600, 1200)), "jpg", jpeg);
		Shutter.jpeg = jpeg.toByteArray();
		return takeMarker(StubServer.registerSticker());
	}

	/** Taps the shutter; the camera reports its focus. */
	private static void shoot(Activity marker)
	{
		marker.findViewById(R.id.take).performClick();
		shadowOf((Camera) ReflectionHelpers.getField(marker, "camera")).invokeAutoFocusCallback(true, null);
	}

	/** The camera's shutter: the picture it takes is the JPEG the test gives. */
	@Implements(Camera.class)
	public static class Shutter extends ShadowCamera
	{
		static byte[] jpeg;
		@RealObject
		Camera real;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture)
		{
			picture.onPictureTaken(jpeg, real);
		}
	}

	private static ViewGroup buttons(Activity crop)
	{
		ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		return (ViewGroup) root.getChildAt(1);
	}
}
