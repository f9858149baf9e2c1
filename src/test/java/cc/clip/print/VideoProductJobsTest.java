package cc.clip.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.activity.BusinessCardActivity;
import cc.clip.make.edit.profile.activity.EditProfilePortraitActivity;
import cc.clip.make.preview.activity.BusinessCardPreviewActivity_;
import cc.clip.make.preview.activity.CakePreviewActivity_;
import cc.clip.make.select.video.activity.SelectVideoActivity_;
import cc.clip.make.select.video.activity.SelectVideoCakeActivity_;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15-J17: a business card, a cake and a photo book made with a video, to the plans page. */
@RunWith(RobolectricTestRunner.class)
public class VideoProductJobsTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@Before
	public void media() throws Exception
	{
		DeviceMedia.install();
		CardHost.video(device.getRoot());
	}

	@Test
	public void businessCardFromAProfileAndAVideo() throws Exception
	{
		CardHost.startFromProductPage("business_card", "start");
		EditProfilePortraitActivity form = CardHost.next(EditProfilePortraitActivity.class);
		((EditText) form.findViewById(R.id.full_name)).setText("Hanako Example");
		((EditText) form.findViewById(R.id.job_title)).setText("Engineer");
		((EditText) form.findViewById(R.id.company_name)).setText("Example Inc.");
		((EditText) form.findViewById(R.id.email)).setText("hanako@example.com");
		shadowOf(form).clickMenuItem(R.id.next);
		CardHost.pickVideo(CardHost.next(SelectVideoActivity_.class));
		BusinessCardActivity card = CardHost.next(BusinessCardActivity.class);
		TextView preview = (TextView) android.support.v4.view.l.a(shadowOf(card).getOptionsMenu().findItem(R.id.preview_btn));
		PrintHost.await("the card's faces", preview::isEnabled);
		preview.performClick();
		CardHost.next(BusinessCardPreviewActivity_.class).findViewById(R.id.order).performClick();
		assertPlans("business_card");
	}

	@Test
	public void cakeFromAVideo() throws Exception
	{
		CardHost.startFromProductPage("cake", "start_cake");
		CardHost.pickVideo(CardHost.next(SelectVideoCakeActivity_.class));
		CakePreviewActivity_ preview = CardHost.next(CakePreviewActivity_.class);
		PrintHost.await("the cake", () -> preview.findViewById(R.id.next).isEnabled());
		preview.findViewById(R.id.next).performClick();
		assertPlans("cake");
	}

	private static void assertPlans(String productName)
	{
		Activity plans = CardHost.next(PlansWebViewActivity.class);
		PrintHost.awaitPage(plans);
		assertTrue(PrintHost.pageUrl(plans), PrintHost.pageUrl(plans).contains(productName));
	}
}
