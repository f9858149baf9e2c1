/*
 * Tests the Other screen, opened through the viewer's settings menu item, and what its rows start.
 * openOther and tap are public so that other tests reach the product page the same way. Each test
 * taps one or two rows, then checks the started intent, the loaded URL, a dialog, a toast, or the
 * files and stored values the row changes.
 */
package cc.clip.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.other.activity.FaqActivity;
import cc.clip.other.activity.OtherActivity;
import cc.clip.other.activity.ViewHistoryActivity;
import cc.clip.other.model.db.History;
import cc.clip.preference.DeviceUuids;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;
import cc.clip.viewer.model.channel.Channel;
import cc.clip.webkit.SimpleWebViewActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Other screen, opened from the viewer's menu, and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	/** The viewer's menu item "settings": the Other screen it opens. */
	public static Activity openOther()
	{
		Activity viewer = Robolectric.buildActivity(ClipViewerActivity.class).setup().get();
		shadowOf(viewer).clickMenuItem(R.id.settings);
		// The activity AppHost.settle returns after the menu tap must be the Other screen.
		Activity other = AppHost.settle(viewer);
		assertTrue(AppHost.describe(other), other instanceof OtherActivity);
		return other;
	}

	/** Taps the row with this label (the list matches rows by label). */
	public static void tap(Activity other, int label)
	{
		ListView list = other.findViewById(android.R.id.list);
		// Rows are matched by comparing each item with the label's string; when none matches, the
		// error names the label and describes the screen.
		for (int i = 0; i < list.getCount(); i++)
		{
			if (other.getString(label).equals(list.getItemAtPosition(i)))
			{
				// Position and id are both i; idling then lets the row's handler run before the
				// caller checks its effects.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + other.getString(label) + " in " + AppHost.describe(other));
	}

	@Test
	public void viewHistoryListsTheViewedChannelsAndATapReopensOne()
	{
		// the rows a scan saves for each channel it loads
		new History("first", "First clip", null).save();
		new History("second", "Second clip", null).save();
		Activity other = openOther();
		tap(other, R.string.view_history);
		Activity history = AppHost.settle(other);
		assertTrue(AppHost.describe(history), history instanceof ViewHistoryActivity);
		assertTrue(AppHost.texts(history.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("Second clip", "First clip")));

		RecyclerView recycler = history.findViewById(R.id.recycler);
		// A tap on the first row's swipe layout must start the viewer with that row's channel id.
		recycler.getChildAt(0).findViewById(R.id.swipe_layout).performClick();
		Intent viewer = shadowOf(history).getNextStartedActivity();
		assertEquals(ClipViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("second", viewer.getStringExtra("key_extra_channel_id"));
	}

	@Test
	public void faqShowsTheHelpPageAndContactWritesAMail()
	{
		new History("seen", "Seen clip", null).save();
		Activity other = openOther();
		tap(other, R.string.faq);
		Activity faq = AppHost.settle(other);
		assertTrue(AppHost.describe(faq), faq instanceof FaqActivity);
		String uuid = DeviceUuids.getUuid(faq);
		WebView page = faq.findViewById(R.id.web_view);
		// The FAQ page must carry the device uuid both as a query parameter and as the X-App-UUID
		// header.
		assertEquals(StubServer.apiBase() + "/v1/photo/help/faq?uuid=" + uuid, shadowOf(page).getLastLoadedUrl());
		assertEquals(uuid, shadowOf(page).getLastAdditionalHttpHeaders().get("X-App-UUID"));

		faq.findViewById(R.id.contact).performClick();
		Intent mail = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(faq.getString(R.string.zendesk_mailto_address), mail.getDataString());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The mail body must carry the app version, the uuid and the saved history's channel id.
		assertTrue(text, text.contains("App version: 2.9.6") && text.contains(uuid) && text.contains("seen ,"));
	}

	@Test
	public void orderHistoryOpensTheOrdersPageWithTheDeviceId()
	{
		Activity other = openOther();
		tap(other, R.string.order_history);
		Activity orders = AppHost.settle(other);
		assertTrue(AppHost.describe(orders), orders instanceof SimpleWebViewActivity);
		WebView page = orders.findViewById(R.id.web_view);
		// The orders page URL must carry the device uuid as its only query parameter.
		assertEquals(StubServer.apiBase() + "/v1/photo/orders?uuid=" + DeviceUuids.getUuid(orders),
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void reviewOpensTheStorePageAndLicencesShowTheNotices()
	{
		Activity other = openOther();
		tap(other, R.string.write_review);
		// Write review must open the store listing for the app's package id.
		assertEquals("market://details?id=cc.clip", shadowOf(other).getNextStartedActivity().getDataString());

		tap(other, R.string.license);
		Dialog notices = ShadowDialog.getLatestDialog();
		assertTrue(notices.isShowing());
		// The licence dialog's texts are joined so the library names can be found in any of its
		// views.
		String text = String.join("\n", AppHost.texts(notices.getWindow().getDecorView()));
		assertTrue(text, text.contains("OkHttp 2.7.5") && text.contains("RxJava 1.3.8"));
	}

	@Test
	public void clearCacheAndResetIdDoTheirWork()
	{
		Activity other = openOther();
		File old = Channel.getTrackingFile(other, "old");
		// Creating the tracking file's parent folder gives clear cache something to remove, and
		// that folder must be gone afterwards.
		assertTrue(old.getParentFile().mkdirs());
		tap(other, R.string.clear_cache);
		AppHost.settle(other);
		assertEquals("Clear cache!", ShadowToast.getTextOfLatestToast());
		assertFalse(old.getParentFile().exists());

		// A uuid is made to exist and a cookie is set, so the reset can be seen to replace the one
		// and remove the other.
		String uuid = DeviceUuids.getOrCreateUuid(other);
		CookieManager.getInstance().setCookie("https://cdn.example/", "session=1");
		tap(other, R.string.reset_uuid);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reset UUID!"));
		assertNotEquals(uuid, DeviceUuids.getUuid(other));
		assertEquals(null, CookieManager.getInstance().getCookie("https://cdn.example/"));
	}
}
