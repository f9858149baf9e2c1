/*
 * Checks single rules the card flows rest on, one per test. Some tests go through the screens from
 * the product page; others call the card, category and template code directly. Each test gets a
 * fresh stub server and device folder, and media() resets the DeviceMedia provider; app is read
 * there because Robolectric makes a new application for each test.
 */
package cc.clip.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.make.model.Video;
import cc.clip.make.select.photo.activity.SelectPhotoMaterialActivity_;
import cc.clip.make.select.template.activity.SelectTemplateActivity_;
import cc.clip.make.select.template.model.Category;
import cc.clip.make.select.video.activity.SelectVideoActivity_;
import cc.clip.print.activity.CollectionActivity;
import cc.clip.product.model.GreetingCard;
import cc.clip.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules the card jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	private Application app;

	@Before
	public void media()
	{
		app = RuntimeEnvironment.getApplication();
		DeviceMedia.install();
	}

	@Test
	public void aPhotoSmallerThanThePrintsMinimumIsRefused() throws Exception
	{
		// 400 by 300 is below the a4 print's minimum, which the dialog gives as 620x877px.
		CardHost.photo(device.getRoot(), 400, 300);
		CardHost.startFromProductPage("a4", "start_a4");
		SelectPhotoMaterialActivity_ photos = CardHost.next(SelectPhotoMaterialActivity_.class);
		((RecyclerView) photos.findViewById(R.id.recycler)).getChildAt(0).performClick();
		// the progress of the size check shows first, then the refusal
		PrintHost.await("the size dialog", () -> ShadowDialog.getLatestDialog() != null
				&& cc.clip.AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("620x877px"));
		// Runs what the refusal posted, so an activity it started would be recorded by now.
		ShadowLooper.idleMainLooper();
		Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		// Nothing started, so the photo detail screen stays closed; the message shows the intent
		// if one did open.
		assertNull(String.valueOf(started), started);
	}

	@Test
	public void aProductOpensItsFirstStepUntilItHasACollection() throws Exception
	{
		CardHost.startFromProductPage("calendar", "start");
		// With no calendar made yet, start leads to the video picker.
		CardHost.next(SelectVideoActivity_.class);
		PrintHost.makeCard(app, "calendar");
		// After one card is made, the same start opens the collection instead.
		CardHost.startFromProductPage("calendar", "start");
		CardHost.next(CollectionActivity.class);
	}

	@Test
	public void aCategoryFromTheServerNeedsUpdatesUntilItsDateIsSaved() throws Exception
	{
		Category seasons = new ApiClient(app).getTemplateInfo(GreetingCard.newInstance(app, "postcard", "Card", 591, 874), null).getCategories().get(0);
		// True until saveDate records the category's date for this app.
		assertTrue(seasons.needUpdates(app));
		seasons.saveDate(app);
		assertFalse(seasons.needUpdates(app));
	}

	/** The preview lays the cut of the card's own orientation over it. */
	@Test
	public void aCardsCutHasTheOrientationOfItsPicture()
	{
		GreetingCard card = GreetingCard.newInstance(app, "postcard", "Card", 591, 874);
		// 591 wide by 874 high takes the portrait cut; swapping the two gives the landscape one.
		assertEquals("file:///android_asset/kg_cut_portrait.png", card.getCutAssets(591, 874).getUrl(app));
		assertEquals("file:///android_asset/kg_cut_landscape.png", card.getCutAssets(874, 591).getUrl(app));
	}

	@Test
	public void templatesThatCannotBeLoadedOfferARetry() throws Exception
	{
		CardHost.video(device.getRoot());
		Video video = Video.getVideoList(app.getContentResolver()).get(0);
		// The server is stopped before the screen loads its templates, so the download fails.
		StubServer.stop();
		// The cast selects putExtra's Parcelable overload for the video.
		SelectTemplateActivity_ screen = Robolectric.buildActivity(SelectTemplateActivity_.class,
				new Intent(app, SelectTemplateActivity_.class).putExtra("mProduct", GreetingCard.newInstance(app, "postcard", "Card", 591, 874))
						.putExtra("mVideo", (Parcelable) video)).setup().get();
		View error = screen.findViewById(R.id.error);
		// The error view shows once the failed download has been handled.
		PrintHost.await("the error", () -> error.getVisibility() == View.VISIBLE);
		assertTrue(cc.clip.AppHost.texts(error).contains(app.getString(R.string.failed_to_download)));
	}
}
