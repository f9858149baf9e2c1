/*
 * Robolectric tests of the app's web pages. The product page answers bridge prompts (alert,
 * open_browser and the start actions) through its WebChromeClient. SimpleWebViewActivity adds the
 * device uuid to the URL it loads and turns a load error into the offline state. prompt() passes
 * the bridge message as the prompt text and the JSON as the default value. Each test then reads
 * back the dialog, the started intent or the last URL loaded into the view.
 */
package cc.clip.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.other.OtherActivityTest;
import cc.clip.preference.DeviceUuids;
import cc.clip.product.activity.ProductWebViewActivity;
import cc.clip.make.edit.profile.activity.EditProfilePortraitActivity;
import cc.clip.viewer.activity.ClipViewerActivity;
import cc.clip.server.StubServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web views' bridge: what a page sends through prompt(message, "vp:{json}") reaches the app's
 * own WebChromeClient (Robolectric's WebView runs no script, so the test hands it the message).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	/**
	 * Captured when JUnit creates the test instance, before productPage changes the default.
	 * restoreLocale puts it back after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale()
	{
		Locale.setDefault(locale);
	}

	/** The product page Other's "Create a photo" row opens (Japanese locale only). */
	private Activity productPage()
	{
		// Must come before openOther so the Other screen is built under the Japanese locale.
		Locale.setDefault(Locale.JAPAN);
		Activity other = OtherActivityTest.openOther();
		OtherActivityTest.tap(other, R.string.create_photo);
		// settle gives the activity reached by the tap, which must be the product web view.
		Activity page = AppHost.settle(other);
		assertTrue(AppHost.describe(page), page instanceof ProductWebViewActivity);
		return page;
	}

	private static boolean prompt(Activity page, String message, String value)
	{
		WebView view = page.findViewById(R.id.web_view);
		// Returns onJsPrompt's result: true means the app took the prompt. The JsPromptResult's
		// receiver ignores whatever it is handed.
		return shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, value, new JsPromptResult(result -> { }));
	}

	@Test
	public void anAlertShowsTheDialogAndItsButtonAnswersThePage()
	{
		Activity page = productPage();
		// The JSON gives the dialog's title, its message and the label of its only button.
		assertTrue(prompt(page, "alert", "vp:{\"title\":\"Order\",\"message\":\"Saved.\",\"cancel\":\"OK\"}"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved.", shadowOf(alert).getMessage().toString());
		assertEquals("Order", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effect runs on the main looper. Idling it lets the page callback, with
		// button index 0, reach the WebView.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:vp.bridge.callback_from_native('alert', {index:0})",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void openBrowserHandsTheUrlToTheBrowser()
	{
		Activity page = productPage();
		// The URL must leave the app as an ACTION_VIEW intent with that URL as its data.
		assertTrue(prompt(page, "open_browser", "vp:{\"url\":\"https://cdn.example/terms\"}"));
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://cdn.example/terms", browser.getDataString());
	}

	@Test
	public void aBrokenMessageIsSwallowedAndOtherPromptsAreLeftToTheWebView()
	{
		Activity page = productPage();
		// A vp: value whose JSON does not parse still returns true, so the WebView shows no
		// prompt, and nothing is started.
		assertTrue(prompt(page, "open_browser", "vp:{url:"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// Without the vp: prefix the client returns false, leaving the prompt to the WebView.
		assertFalse(prompt(page, "open_browser", "{\"url\":\"https://cdn.example/terms\"}"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void theDeviceIdJoinsAnExistingQueryAndALoadErrorShowsTheOfflineState()
	{
		// This URL already has a query, so the uuid must be joined with & rather than ?.
		String url = StubServer.apiBase() + "/v1/photo/orders?lang=ja";
		Activity page = Robolectric.buildActivity(SimpleWebViewActivity.class,
				SimpleWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
		WebView view = page.findViewById(R.id.web_view);
		// For example, .../v1/photo/orders?lang=ja loads as .../v1/photo/orders?lang=ja&uuid=
		// followed by the device uuid.
		assertEquals(url + "&uuid=" + DeviceUuids.getUuid(page), shadowOf(view).getLastLoadedUrl());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP, matching the net::ERR_NAME_NOT_RESOLVED
		// description.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		AppHost.settle(page);
		// After the error the web view must be gone and the offline message among the window's
		// texts.
		assertEquals(View.GONE, view.getVisibility());
		assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.error_offline_network)));
	}

	/** Each product the page starts opens its first step. */
	@Test
	public void eachStartActionOpensItsProductsFirstStep()
	{
		Activity page = productPage();
		// Print size and display name, shared by the postcard, nenga and A4 cases. The A4 case
		// adds a minimum size, an order URL and a maximum count.
		String size = "\"print_size\":{\"width\":1000,\"height\":1400},\"display_name\":\"Card\"";
		// Each row holds the bridge message, its JSON payload and the class name of the activity
		// it must start.
		String[][] cases = {
				{ "start", "{\"product_name\":\"sticker\"}", ClipViewerActivity.class.getName() },
				{ "start", "{\"product_name\":\"business_card\"}", EditProfilePortraitActivity.class.getName() },
				{ "start", "{\"product_name\":\"postcard\"," + size + "}", "cc.clip.make.select.video.activity.SelectVideoActivity_" },
				{ "start_nenga", "{" + size + "}", "cc.clip.make.select.video.activity.SelectVideoActivity_" },
				{ "start_a4", "{" + size + ",\"min_size\":{\"width\":500,\"height\":700},\"order_url\":\"/order\",\"max_count\":4}",
						"cc.clip.make.select.photo.activity.SelectPhotoMaterialActivity_" },
				{ "start_cake", "{\"size\":\"5\",\"taste\":\"choco\",\"shop\":\"Shop\",\"template\":\"t1\"}",
						"cc.clip.make.select.video.activity.SelectVideoCakeActivity_" },
				{ "start_book", "{\"size\":\"a5\",\"type\":\"hard\"}", "cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_" } };
		// All cases run on one page. Each started intent is taken off the shadow's queue, so a
		// case sees only what its own prompt started.
		for (String[] c : cases)
		{
			assertTrue(c[0], prompt(page, c[0], "vp:" + c[1]));
			Intent next = shadowOf(page).getNextStartedActivity();
			// A case that starts nothing compares null with the expected name instead of throwing,
			// and the message names the case.
			assertEquals(c[0] + " " + c[1], c[2], next == null ? null : next.getComponent().getClassName());
		}
	}
}
