/*
 * Drives the video photobook flow under Robolectric against StubServer. preview() makes 19 photos
 * and a video, starts from the product page and selects all twenty, and each test then orders from
 * the preview. assertPublishedAndPlansOpen checks the outcome that both the plain order and the
 * retry after a failed one share.
 */
package cc.clip.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.make.preview.book.activity.VideoBookPreviewActivity_;
import cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_;
import cc.clip.model.ChannelListItem;
import cc.clip.print.CardHost;
import cc.clip.print.DeviceMedia;
import cc.clip.print.PrintHost;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.server.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A video photobook from the product page's start button to its published channel and the plans
 * page; an order the server cannot take shows the error, and its retry makes the book again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoBookTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@Test
	public void photoBookFromPhotosAndAVideo() throws Exception
	{
		preview().findViewById(R.id.order).performClick();
		assertPublishedAndPlansOpen();
	}

	@Test
	public void anOrderTheServerCannotTakeShowsTheErrorAndItsRetryPublishes() throws Exception
	{
		Activity preview = preview();
		// With the server stopped the order request fails, so a dialog titled failed_to_process
		// must appear.
		StubServer.stop();
		preview.findViewById(R.id.order).performClick();
		String failed = preview.getString(R.string.failed_to_process);
		PrintHost.await("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The failed order must not have moved on to another screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// The server is started again before the retry is tapped, so the retry's request can
		// succeed.
		StubServer.start();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertPublishedAndPlansOpen();
	}

	/** Twenty of the device's media (19 photos and a video) picked from the product page's start_book to the preview. */
	private Activity preview() throws Exception
	{
		DeviceMedia.install();
		CardHost.video(device.getRoot(), "mandelbrot");
		// Widths 600 to 618 give each photo its own file name, photo600x450.jpg to
		// photo618x450.jpg, so none overwrites another.
		for (int i = 0; i < 19; i++)
			CardHost.photo(device.getRoot(), 600 + i, 450);
		CardHost.startFromProductPage("book", "start_book");
		SelectVideoBookMaterialActivity_ select = CardHost.next(SelectVideoBookMaterialActivity_.class);
		RecyclerView grid = select.findViewById(R.id.recycler);
		// The test waits until at least twenty tiles are laid out before it ticks the first
		// twenty.
		PrintHost.await("the photos and videos", () -> grid.getChildCount() >= 20);
		for (int i = 0; i < 20; i++)
			grid.getChildAt(i).findViewById(R.id.checkbox).performClick();
		// The preview button is the view of the options menu's preview item; it is tapped only
		// once it becomes enabled.
		TextView preview = (TextView) android.support.v4.view.l.a(shadowOf(select).getOptionsMenu().findItem(R.id.preview_btn));
		PrintHost.await("the selection", preview::isEnabled);
		preview.performClick();
		return CardHost.next(VideoBookPreviewActivity_.class);
	}

	/** The app polled until the server published the book, then opened the book's plans page. */
	private static void assertPublishedAndPlansOpen() throws Exception
	{
		Activity plans = CardHost.next(PlansWebViewActivity.class);
		PrintHost.awaitPage(plans);
		assertTrue(PrintHost.pageUrl(plans), PrintHost.pageUrl(plans).contains("book"));
		// The first channel on page one is read back as the book, and it must be published, of
		// kind book, and hold a non-empty movie.
		ChannelListItem item = new ApiClient(RuntimeEnvironment.getApplication()).getChannels2(1).get(0);
		JSONObject channel = new JSONObject(StubServer.channel(item.getId()));
		assertEquals("published", channel.getString("status"));
		assertEquals("book", channel.getString("kind"));
		assertTrue(channel.getJSONArray("contents").getJSONObject(0).getString("movie").length() > 0);
	}
}
