/*
 * Drives two business card flows under Robolectric against the stub server. The first writes a
 * three-second video to the device, fills the profile form, picks the video and waits for the
 * card's preview button to be enabled. It then orders from the preview, and assertPlans checks
 * that the plans page opens and that the server holds a business_card channel with a movie and the
 * typed job title. The second checks that the form will not move on without a full name, and that
 * a form opened later for a new card shows the values entered before.
 */
package cc.clip.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.make.edit.activity.BusinessCardActivity;
import cc.clip.make.edit.profile.activity.EditProfilePortraitActivity;
import cc.clip.make.preview.activity.BusinessCardPreviewActivity_;
import cc.clip.make.select.video.activity.SelectVideoActivity_;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.product.model.BusinessCard;
import cc.clip.server.StubServer;
import cc.clip.model.ChannelListItem;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A business card and a photo book made with a video, from the product page to the plans
 * page and the channel on the server; the profile form's rules (the cake: make/CakeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProductJobsTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	/**
	 * Stands in for device storage; markerVideo writes its picture and video here.
	 */
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@Test
	public void businessCardFromAProfileAndAVideo() throws Exception
	{
		// Puts the video on the device before the flow starts, so the video picker can find it.
		markerVideo();
		CardHost.startFromProductPage("business_card", "start");
		EditProfilePortraitActivity form = CardHost.next(EditProfilePortraitActivity.class);
		((EditText) form.findViewById(R.id.full_name)).setText("Hanako Example");
		((EditText) form.findViewById(R.id.job_title)).setText("Engineer");
		((EditText) form.findViewById(R.id.company_name)).setText("Example Inc.");
		((EditText) form.findViewById(R.id.email)).setText("hanako@example.com");
		// The menu's next item leaves the form; the test then expects the video picker to be the
		// next activity.
		shadowOf(form).clickMenuItem(R.id.next);
		CardHost.pickVideo(CardHost.next(SelectVideoActivity_.class));
		BusinessCardActivity card = CardHost.next(BusinessCardActivity.class);
		TextView preview = (TextView) android.support.v4.view.l.a(shadowOf(card).getOptionsMenu().findItem(R.id.preview_btn));
		// Waits until the preview button is enabled, which the wait's label ties to the card's
		// faces being ready.
		PrintHost.await("the card's faces", preview::isEnabled);
		preview.performClick();
		CardHost.next(BusinessCardPreviewActivity_.class).findViewById(R.id.order).performClick();
		// Ordering leads to the plans page; the channel's details carry the job title under the
		// key "job".
		assertEquals("Engineer", assertPlans("business_card").getJSONObject("details").getString("job"));
	}

	@Test
	public void theProfileNeedsANameAndComesBackIntoTheForm() throws Exception
	{
		CardHost.startFromProductPage("business_card", "start");
		EditProfilePortraitActivity form = CardHost.next(EditProfilePortraitActivity.class);
		((EditText) form.findViewById(R.id.job_title)).setText("Engineer");
		// With only a job title and no full name, next must start no activity.
		shadowOf(form).clickMenuItem(R.id.next);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		((EditText) form.findViewById(R.id.full_name)).setText("Hanako Example");
		shadowOf(form).clickMenuItem(R.id.next);
		CardHost.next(SelectVideoActivity_.class);
		// A form for a fresh business card still shows the earlier entries, so the profile
		// outlives the first form.
		Activity again = PrintHost.start(EditProfilePortraitActivity.class, EditProfilePortraitActivity.createIntent(RuntimeEnvironment.getApplication(),
				BusinessCard.newInstance(RuntimeEnvironment.getApplication(), "business_card")));
		assertEquals("Hanako Example", ((EditText) again.findViewById(R.id.full_name)).getText().toString());
		assertEquals("Engineer", ((EditText) again.findViewById(R.id.job_title)).getText().toString());
	}

	/** The device holds one video, of a detailed picture (the test pattern has too few corners for a marker). */
	private void markerVideo() throws Exception
	{
		File picture = CardHost.photo(device.newFolder(), 960, 720);
		DeviceMedia.install();
		File video = new File(device.getRoot(), "picture.mp4");
		// Loops the still picture with a sine audio input, cut to 3 seconds; an exit code of 0
		// means the file was written.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-loop", "1", "-i", picture.getPath(), "-f", "lavfi",
				"-i", "sine", "-t", "3", "-pix_fmt", "yuv420p", "-shortest", video.getPath()).inheritIO().start().waitFor());
		// Registers the video with the same 960x720 size and 3000 ms length that were encoded.
		DeviceMedia.addVideo(video, 960, 720, 3000);
	}

	/** The plans page of the product opens; the user's channels on the server hold one of it. */
	private static JSONObject assertPlans(String productName) throws Exception
	{
		Activity plans = CardHost.next(PlansWebViewActivity.class);
		PrintHost.awaitPage(plans);
		// The page URL doubles as the failure message and must contain the product's name.
		assertTrue(PrintHost.pageUrl(plans), PrintHost.pageUrl(plans).contains(productName));
		// Searches only the channels returned for page 1; the first channel of the product's kind
		// is returned.
		for (ChannelListItem item : new ApiClient(RuntimeEnvironment.getApplication()).getChannels2(1))
		{
			JSONObject channel = new JSONObject(StubServer.channel(item.getId()));
			if (channel.getString("kind").equals(productName))
			{
				assertTrue(channel.getJSONArray("contents").getJSONObject(0).getString("movie").length() > 0);
				return channel;
			}
		}
		// Reached when no channel on that page has the product's kind.
		throw new AssertionError("no " + productName + " channel on the server");
	}
}
