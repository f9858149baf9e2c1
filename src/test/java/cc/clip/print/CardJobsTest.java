/*
 * Runs each card product through its real screens under Robolectric, from the product page's start
 * to the collection. CardHost.next hands over each activity the app opens, the test taps its
 * buttons, and assertMade checks the stored card and its channel on the stub server. Each test
 * gets its own stub server and temporary folder through the two rules, and media() resets the
 * DeviceMedia provider before a video is made in that folder, so no test sees another's media. The
 * private helpers hold the steps several flows share: picking the video and the first template,
 * reaching the editor, and making another card from the collection. Background work is waited out
 * with PrintHost.await, which idles the main looper until a condition holds or 20 seconds pass.
 */
package cc.clip.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cc.clip.R;
import cc.clip.make.edit.text.activity.EditNengaFormActivity_;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_;
import cc.clip.make.preview.activity.ZoomPreviewActivity_;
import cc.clip.make.select.photo.activity.PhotoMaterialDetailActivity_;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.select.photo.activity.SelectPhotoMaterialActivity_;
import cc.clip.make.select.photo.activity.SelectPhotoPortraitActivity_;
import cc.clip.make.select.photo.grid.PhotoGridAdapter;
import cc.clip.make.select.template.activity.SelectTemplateActivity_;
import cc.clip.make.select.video.activity.SelectVideoA4Activity_;
import cc.clip.make.select.video.activity.SelectVideoActivity_;
import cc.clip.print.activity.CollectionActivity;
import cc.clip.print.activity.CollectionDetailActivity;
import cc.clip.product.model.GreetingCard;
import cc.clip.server.StubServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Photo prints, greeting cards and New Year cards from the product page's start button to the card in
 * its collection and its channel on the server; the collection of what was made.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest
{
	/**
	 * A stub server per test; the channels and stored objects that assertMade and the video checks
	 * read back live on it.
	 */
	@Rule
	public StubServer.Rule server = new StubServer.Rule();
	/**
	 * The device's storage for this test: photos and videos are made in its root, and JUnit
	 * deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@Before
	public void media() throws Exception
	{
		// install clears the provider's static photo and video rows, so it must run before any
		// media is made for the test.
		DeviceMedia.install();
		CardHost.video(device.getRoot());
	}

	@Test
	public void photoPrintFromAPhotoAndAVideo() throws Exception
	{
		// A photo big enough for the a4 print; CardRulesTest shows a 400 by 300 one refused before
		// the detail screen opens.
		CardHost.photo(device.getRoot(), 1240, 1754);
		CardHost.startFromProductPage("a4", "start_a4");
		Activity photos = CardHost.next(SelectPhotoMaterialActivity_.class);
		((RecyclerView) photos.findViewById(R.id.recycler)).getChildAt(0).performClick();
		CardHost.next(PhotoMaterialDetailActivity_.class).findViewById(R.id.next).performClick();
		// The a4 flow takes its video on its own picker, after the photo.
		CardHost.pickVideo(CardHost.next(SelectVideoA4Activity_.class));
		CardHost.next(EditVideoPortraitActivity_.class).findViewById(R.id.next_btn).performClick();
		CardHost.next(ZoomPreviewActivity_.class).findViewById(R.id.complete).performClick();
		// a4 is the product name GreetingCard keeps the collection under, which assertMade reads
		// back.
		assertMade(CardHost.next(CollectionActivity.class), "a4");
	}

	/** The card's marker picked from its video: the frames are searched once, also when the screen is left and shown again. */
	@Test
	public void theVideosMarkerFramesAreSearchedOnceThoughTheScreenIsLeftAndShownAgain() throws Exception
	{
		EditVideoPortraitActivity_ editor = greetingCardEditor();
		editor.findViewById(R.id.select_photo_image).performClick();
		// Runs what the tap posted before the video tab is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.video).performClick();
		// Built from the intent the editor started, so the picker gets the editor's extras.
		ActivityController<SelectPhotoPortraitActivity_> markers = Robolectric.buildActivity(SelectPhotoPortraitActivity_.class,
				PrintHost.started(SelectPhotoPortraitActivity_.class)).setup();
		// The adapter is read by reflection; hasHeader turning true is what marks the first
		// search's result as delivered.
		PhotoGridAdapter found = ReflectionHelpers.getField(markers.get(), "photoAdapter");
		PrintHost.await("the search", () -> found.hasHeader);
		// A copy, so a later search that refills the adapter's list cannot change what is
		// compared.
		List<Thumbnail> first = new ArrayList<>(found.thumbnails);
		assertTrue(first.size() > 1);
		// The leave and return: a search started again here would replace or add thumbnails.
		markers.pause().stop().restart().start().resume();
		// BackgroundExecutor keeps its queued and running tasks in the static TASKS list; once it
		// is empty, any search the return started has ended.
		List<?> searches = ReflectionHelpers.getStaticField(BackgroundExecutor.class, "TASKS");
		PrintHost.await("the searches", searches::isEmpty);
		// Delivers what those tasks posted to the main thread before the lists are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, found.thumbnails);
	}

	@Test
	public void greetingCardFromATemplateTheServerHolds() throws Exception
	{
		greetingCardEditor().findViewById(R.id.next_btn).performClick();
		CardHost.next(ZoomPreviewActivity_.class).findViewById(R.id.complete).performClick();
		JSONObject channel = assertMade(CardHost.next(CollectionActivity.class), "postcard");
		// sakura is the id of the template pickFirstTemplate chose, the first the stub server
		// offers.
		assertEquals("sakura", channel.getString("template_id"));
	}

	@Test
	public void newYearCardWithAnAddressAndAComment() throws Exception
	{
		CardHost.startFromProductPage("nenga", "start_nenga");
		// The New Year card takes its video first and its template next, with no photo step.
		CardHost.pickVideo(CardHost.next(SelectVideoActivity_.class));
		pickFirstTemplate(CardHost.next(SelectTemplateActivity_.class));
		EditVideoPortraitActivity_ editor = CardHost.next(EditVideoPortraitActivity_.class);
		// This button opens the form for the card's comment and address.
		editor.findViewById(R.id.add_text_image).performClick();
		EditNengaFormActivity_ form = CardHost.next(EditNengaFormActivity_.class);
		((EditText) form.findViewById(R.id.comment)).setText("A happy new year to you all");
		((EditText) form.findViewById(R.id.zip)).setText("100-0001");
		((EditText) form.findViewById(R.id.address1)).setText("1-1 Chiyoda");
		((EditText) form.findViewById(R.id.name)).setText("Hanako Example");
		shadowOf(form).clickMenuItem(R.id.done);
		PrintHost.await("the rendered address and comment", form::isFinishing);
		// Robolectric does not pass a finished activity's result back to its caller, so the form's
		// result code and data are handed to the editor under the intent it started for a result.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		editor.findViewById(R.id.next_btn).performClick();
		CardHost.next(ZoomPreviewActivity_.class).findViewById(R.id.complete).performClick();
		assertMade(CardHost.next(CollectionActivity.class), "nenga");
		// the comment and address images the server rendered are kept with the card
		GreetingCard card = GreetingCard.getCollection(RuntimeEnvironment.getApplication(), "nenga").get(0);
		assertTrue(new java.io.File(card.getRoot(), "comment.png").length() > 0);
		assertTrue(new java.io.File(card.getRoot(), "address.png").length() > 0);
	}

	@Test
	public void theCollectionListsWhatWasMadeAndDeleteRemovesIt() throws Exception
	{
		// makeCard goes through the card's own createChannel, so two postcards and their channels
		// exist before the product page opens.
		GreetingCard kept = PrintHost.makeCard(RuntimeEnvironment.getApplication(), "postcard");
		PrintHost.makeCard(RuntimeEnvironment.getApplication(), "postcard"); // the newest, shown first
		// a product with a collection opens the collection first
		CardHost.startFromProductPage("postcard", "start");
		CollectionActivity collection = CardHost.next(CollectionActivity.class);
		RecyclerView grid = collection.findViewById(R.id.recycler);
		// One grid child per card: 2.
		assertEquals(2, grid.getChildCount());
		// The first child is the newest card, so that one is deleted.
		grid.getChildAt(0).performClick();
		Intent open = PrintHost.started(CollectionDetailActivity.class);
		// Started by hand from the captured intent; the same intent later stands as the request in
		// receiveResult.
		CollectionDetailActivity detail = PrintHost.start(CollectionDetailActivity.class, open);
		detail.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PrintHost.await("the card deleted", detail::isFinishing);
		// Passes the detail screen's result back to the collection, which Robolectric does not do
		// by itself.
		shadowOf(collection).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// onResume makes the collection reload; the second of idling lets the grid lay out the
		// reloaded list before it is counted.
		collection.onResume();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, grid.getChildCount());
		List<GreetingCard> left = GreetingCard.getCollection(RuntimeEnvironment.getApplication(), "postcard");
		assertEquals(1, left.size());
		// Two cards with the newest deleted leave the first one made.
		assertEquals(kept.getSlug(), left.get(0).getSlug());

		// two cards made one after the other through "Create another" keep their own videos
		CollectionActivity next = createAnother(collection);
		CardHost.video(device.getRoot(), "mandelbrot"); // the newest, the picker's first
		// The second new card, made from the collection the first one returned to.
		createAnother(next);
		List<GreetingCard> made = GreetingCard.getCollection(RuntimeEnvironment.getApplication(), "postcard");
		// 3: the kept card and the two just made.
		assertEquals(3, made.size());
		// The list is newest first, so its first two are the cards just made.
		for (GreetingCard card : made.subList(0, 2))
		{
			// The key is the movie URL's path from /c/ on, without its leading slash: for a URL
			// ending in /x/c/abc.mp4, indexOf finds /c/ and the key read is c/abc.mp4.
			String movie = new JSONObject(StubServer.channel(card.getSlug())).getJSONArray("contents").getJSONObject(0).getString("movie");
			assertArrayEquals(Files.readAllBytes(card.getVideoFile().toPath()), StubServer.object(movie.substring(movie.indexOf("/c/") + 1)));
		}
		// The two new cards' videos differ, so the second did not reuse the first card's clip.
		assertFalse(Arrays.equals(Files.readAllBytes(made.get(0).getVideoFile().toPath()), Files.readAllBytes(made.get(1).getVideoFile().toPath())));
	}

	/** Taps "Create another" on the collection and makes a postcard of the picker's first video; the collection then shown. */
	private static CollectionActivity createAnother(CollectionActivity collection)
	{
		// Create another leads straight to the video picker, not the product page.
		collection.findViewById(R.id.create).performClick();
		CardHost.pickVideo(CardHost.next(SelectVideoActivity_.class));
		pickFirstTemplate(CardHost.next(SelectTemplateActivity_.class));
		CardHost.next(EditVideoPortraitActivity_.class).findViewById(R.id.next_btn).performClick();
		CardHost.next(ZoomPreviewActivity_.class).findViewById(R.id.complete).performClick();
		// The new card's completion lands on a collection, returned so another round can start
		// from it.
		return CardHost.next(CollectionActivity.class);
	}

	/** A greeting card's editor: the product page's start, the device's video and the server's first template. */
	private static EditVideoPortraitActivity_ greetingCardEditor() throws Exception
	{
		CardHost.startFromProductPage("postcard", "start");
		CardHost.pickVideo(CardHost.next(SelectVideoActivity_.class));
		pickFirstTemplate(CardHost.next(SelectTemplateActivity_.class));
		return CardHost.next(EditVideoPortraitActivity_.class);
	}

	private static void pickFirstTemplate(SelectTemplateActivity_ templates)
	{
		android.widget.GridView grid = templates.findViewById(R.id.grid);
		// The templates load in the background; the grid has no adapter, or an empty one, until
		// they arrive.
		PrintHost.await("the templates", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Clicks position 0 with no view, which reaches the grid's item click listener.
		grid.performItemClick(null, 0, 0);
	}

	/** The collection shows the card made; its channel on the server holds its photo and video. */
	private static JSONObject assertMade(CollectionActivity collection, String productName) throws Exception
	{
		List<GreetingCard> cards = GreetingCard.getCollection(RuntimeEnvironment.getApplication(), productName);
		// Exactly one card of the product, so assertMade fits only flows that start with an empty
		// collection.
		assertEquals(1, cards.size());
		assertEquals(1, ((RecyclerView) collection.findViewById(R.id.recycler)).getChildCount());
		// The channel JSON the stub server holds under the card's slug.
		JSONObject channel = new JSONObject(StubServer.channel(cards.get(0).getSlug()));
		assertTrue(channel.getJSONArray("contents").getJSONObject(0).getString("movie").length() > 0);
		// photo_key names an object on the stub server, and that object must have bytes.
		assertTrue(StubServer.object(channel.getString("photo_key")).length > 0);
		return channel;
	}
}
