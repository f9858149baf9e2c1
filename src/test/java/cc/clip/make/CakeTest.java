/*
 * Runs the cake flow end to end against StubServer under Robolectric: the product page, video
 * picker, preview, editor and plans page, then a web order; a second test covers a template image
 * that fails to load. CardHost drives the screens and builds device media, and PrintHost waits on
 * pages and conditions. The stored channel and object are then read back from StubServer to check
 * what the app uploaded.
 */
package cc.clip.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_;
import cc.clip.make.preview.activity.CakePreviewActivity_;
import cc.clip.make.select.video.activity.SelectVideoCakeActivity_;
import cc.clip.preference.DeviceUuids;
import cc.clip.print.CardHost;
import cc.clip.print.DeviceMedia;
import cc.clip.print.PrintHost;
import cc.clip.print.activity.OrderCompleteActivity;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.product.activity.ProductWebViewActivity;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A video cake from the product page's start_cake to the plans page and its order there; the template failing to load. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CakeTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	/**
	 * Stands for the device's storage; the media made for a test lives here and is deleted after
	 * it.
	 */
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	/**
	 * Before each test, sets up the device media store and adds one 3 s test-pattern video at
	 * 960x720, so the video pickers have something to offer.
	 */
	@Before
	public void media() throws Exception
	{
		DeviceMedia.install();
		CardHost.video(device.getRoot(), 960, 720);
	}

	@Test
	public void cakeWithAPhotoAddedInTheEditorIsOrderedFromItsPlans() throws Exception
	{
		// a yellow photo with enough detail to be a marker
		BufferedImage yellow = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = yellow.createGraphics();
		// A fixed seed draws the same 300 rectangles on every run, so the colour check below is
		// repeatable.
		Random random = new Random(7);
		for (int i = 0; i < 300; i++)
		{
			int v = random.nextInt(256);
			// Red and green share v and blue is 0, so every rectangle is a shade of yellow; sizes
			// run from 20 to 219 by 20 to 169 pixels.
			g.setColor(new Color(v, v, 0));
			g.fillRect(random.nextInt(800), random.nextInt(600), 20 + random.nextInt(200), 20 + random.nextInt(150));
		}
		File photo = device.newFile("yellow.png");
		ImageIO.write(yellow, "png", photo);
		DeviceMedia.addPhoto(photo, 800, 600);
		CardHost.startFromProductPage("cake", "start_cake");
		CardHost.pickVideo(CardHost.next(SelectVideoCakeActivity_.class));
		CakePreviewActivity_ preview = CardHost.next(CakePreviewActivity_.class);
		PrintHost.await("the cake's template", () -> ((android.widget.ImageView) preview.findViewById(R.id.cake)).getDrawable() != null);

		// the editor adds the photo; its material comes back into the preview
		preview.findViewById(R.id.edit).performClick();
		EditVideoPortraitActivity2_ editor = CardHost.next(EditVideoPortraitActivity2_.class);
		editor.findViewById(R.id.select_photo_image).performClick();
		PrintHost.await("the photo sources", () -> editor.findViewById(R.id.photo) != null);
		editor.findViewById(R.id.photo).performClick();
		// The photo source starts a picker for a result; the test checks that it is ACTION_PICK
		// and answers it itself.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Kept so the wait below can tell a new dialog, shown after the pick, from one that was
		// already open.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
		PrintHost.await("the photo rated", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(editor).clickMenuItem(R.id.done);
		// Robolectric does not deliver activity results by itself, so the editor's result code and
		// intent, set when Done was tapped, are handed to the preview's pending request.
		shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
				shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		preview.findViewById(R.id.next).performClick();
		Activity plans = CardHost.next(PlansWebViewActivity.class);
		PrintHost.awaitPage(plans);
		assertTrue(PrintHost.pageUrl(plans), PrintHost.pageUrl(plans).contains("cake"));
		ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
		// The first channel on the list's first page is taken as the cake's, and its record is
		// read from the stub server.
		String slug = api.getChannels2(1).get(0).getId();
		JSONObject channel = new JSONObject(StubServer.channel(slug));
		assertEquals("cake", channel.getString("kind"));
		assertTrue(channel.getJSONArray("contents").getJSONObject(0).getString("movie").length() > 0);
		// the cake's top is the yellow photo, not a frame of the video's colour bars
		BufferedImage top = ImageIO.read(new ByteArrayInputStream(StubServer.object(channel.getString("photo_key"))));
		long rg = 0, blue = 0;
		for (int y = 0; y < top.getHeight(); y += 4)
			for (int x = 0; x < top.getWidth(); x += 4)
			{
				Color c = new Color(top.getRGB(x, y));
				rg += c.getRed() + c.getGreen();
				blue += c.getBlue();
			}
		// Every fourth pixel in each direction is summed, and blue must stay under a twentieth of
		// red plus green. A yellow (200,200,0) adds 400 and 0; a grey (100,100,100) adds 200 and
		// 100, which fails because 2000 is not under 200.
		assertTrue(rg + " " + blue, blue * 20 < rg);

		// the plans page orders the cake on the web; its print is handed out only once ordered
		try
		{
			// Before any order, the call must throw an ApiException whose message ends in HTTP
			// status 402.
			api.getDownloadablePhotoUrl(slug);
			fail("the print of a cake not ordered was handed out");
		}
		catch (Exception e)
		{
			assertTrue(e.toString(), e instanceof ApiException && e.getMessage().endsWith("(402)"));
		}
		PrintHost.go(plans, StubServer.apiBase() + "/v1/photo/order/cake?uuid=" + DeviceUuids.getUuid(plans) + "&slug=" + slug + "&plan=cake");
		assertTrue(PrintHost.submit(plans, "name", "Hanako Example", "address", "1-1 Chiyoda"));
		// After the form is sent, the app must ask for the viewer and then the order-complete
		// screen, whose page names the slug.
		PrintHost.started(ClipViewerActivity.class);
		assertTrue(PrintHost.html(CardHost.next(OrderCompleteActivity.class)).contains(slug));
		assertTrue(api.getDownloadablePhotoUrl(slug).startsWith("http"));
	}

	@Test
	public void aTemplateThatFailsToLoadOffersToTryAgainLater() throws Exception
	{
		Activity page = PrintHost.start(ProductWebViewActivity.class,
				ProductWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "cake"));
		PrintHost.awaitPage(page);
		WebView web = page.findViewById(R.id.web_view);
		String data = "{\"size\":\"15cm\",\"taste\":\"choco\",\"shop\":\"Shop\",\"template\":\"https://cdn.example/cakes/gone.png\"}";
		// Calls the page's WebChromeClient as its start_cake bridge call would, with the cake's
		// data after "vp:" in the default value; true means the prompt was handled.
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, PrintHost.pageUrl(page), "start_cake", "vp:" + data, new JsPromptResult(r -> { })));
		CardHost.pickVideo(CardHost.next(SelectVideoCakeActivity_.class));
		CakePreviewActivity_ preview = CardHost.next(CakePreviewActivity_.class);
		String message = preview.getString(R.string.failed_to_download) + "\n" + preview.getString(R.string.try_again_later);
		PrintHost.await("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's work run before the preview is checked for finishing.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(preview.isFinishing());
	}
}
