/*
 * Drives My page under Robolectric against the stub server. Cards are made through the app's own
 * ApiClient, My page is reached from the Other screen and settled with AppHost, and its card list
 * is found by walking the view tree under R.id.pager.
 */
package cc.clip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.other.OtherActivityTest;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My page, opened from the Other screen's row, lists the device's cards from the server; delete, open, and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	/** A registered card given a video by the app's own client, as the sticker flow does. */
	private static String makeCard(String title) throws Exception
	{
		// The card's picture is a 120x80 RGB image with a filled oval, encoded as JPEG and
		// registered with the server as landscape.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillOval(10, 10, 60, 60);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		// This slug identifies the card from here on: both the server's channel lookup and the
		// viewer intent's channel id extra are checked against it.
		String slug = StubServer.registerCard("landscape", jpeg.toByteArray());
		File movie = File.createTempFile("movie", ".mp4");
		Files.write(movie.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		// The upload's result goes straight into createAtOnce, so a failing upload or fill throws
		// out of makeCard before any screen is opened.
		ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
		api.createAtOnce(title, null, api.uploadCardMovie(movie), slug, 1.5f);
		return slug;
	}

	private static List<RecyclerView> lists(View view, List<RecyclerView> out)
	{
		// Depth-first in child order; a RecyclerView is collected but not descended into, so lists
		// inside its rows are never returned.
		if (view instanceof RecyclerView)
		{
			out.add((RecyclerView) view);
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				lists(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static RecyclerView cardList(Activity activity)
	{
		// the first tab is the cards'
		return lists(activity.findViewById(R.id.pager), new ArrayList<>()).get(0);
	}

	private static Activity openMyPage(Activity other)
	{
		// Taps the row labelled edit_msg_card; settle then starts the activity the app asked for
		// and returns it, which must be My page.
		OtherActivityTest.tap(other, R.string.edit_msg_card);
		Activity myPage = AppHost.settle(other);
		assertTrue(AppHost.describe(myPage), myPage instanceof MyPageActivity);
		return myPage;
	}

	@Test
	public void listsDeletesAndOpensTheDevicesCards() throws Exception
	{
		String first = makeCard("Card one");
		String second = makeCard("Card two");
		Activity activity = openMyPage(OtherActivityTest.openOther());
		RecyclerView list = cardList(activity);
		assertEquals(2, list.getChildCount());
		List<String> texts = AppHost.texts(list);
		assertTrue(texts.toString(), texts.contains("Card one") && texts.contains("Card two"));

		// the newest comes first: delete "Card two"
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		// The delete button's confirmation dialog is accepted, and settle runs the main looper
		// until the request and the list update have taken effect.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(activity);
		// The server's channel text for the deleted slug must no longer contain its title; the
		// same text is the failure message.
		assertFalse(StubServer.channel(second), StubServer.channel(second).contains("Card two"));
		assertEquals(1, list.getChildCount());
		assertEquals("[Card one]", AppHost.texts(list.getChildAt(0).findViewById(R.id.channel_name)).toString());

		// a tap on the row that is left opens the viewer on it
		View row = list.getChildAt(0);
		// A down then an up at (10, 10), 50 ms apart, reach the row as a tap through its touch
		// dispatch.
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// The started intent is read without settling, so the viewer is checked by class name and
		// channel id extra, not launched.
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClipViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(first, viewer.getStringExtra("key_extra_channel_id"));
	}

	@Test
	public void aFailedLoadOffersToTryAgain()
	{
		Activity other = OtherActivityTest.openOther();
		// Stopping the server after the Other screen is up makes only My page's own load fail.
		StubServer.stop();
		Activity activity = openMyPage(other);
		List<String> texts = AppHost.texts(activity.findViewById(R.id.pager));
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.failed_to_download)));
	}
}
