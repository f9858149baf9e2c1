/*
 * Robolectric tests of how the viewer treats scanned text. A short link to a six-character channel
 * plays even with location off, while a sticker channel's full URL shows the location-disabled
 * message. A web URL starts the web view, and other text gives the invalid-code dialog. A stopped
 * server gives the offline message. dialogAfterScanning launches a fresh viewer, shows it the text
 * and returns every text of the latest dialog, joined by newlines.
 */
package cc.clip.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;
import cc.clip.webkit.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules a scan rests on: what a code's URL is, which API a channel needs, location, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArHost.GlThread.class)
public class ChannelRulesTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	@Before
	public void devices()
	{
		ArHost.devices();
	}

	private static void locationOff()
	{
		// Writes location mode OFF into Robolectric's secure settings through the application's
		// resolver. Robolectric gives each test a fresh environment, so no test resets it.
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
				Settings.Secure.LOCATION_MODE_OFF);
	}

	/** The dialog the viewer shows after scanning this text, as its texts. */
	private static String dialogAfterScanning(String text) throws Exception
	{
		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		ArHost.showQrCode(viewer, text);
		// Waits for a dialog that exists and is showing. A created but unshown dialog would not
		// count.
		assertTrue(ArHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Joining with newlines lets contains() find a message anywhere in the dialog, and the
		// whole text doubles as the assertion message.
		return String.join("\n", AppHost.texts(dialog.getWindow().getDecorView()));
	}

	@Test
	public void aShortLinkToALegacyChannelPlaysWithLocationOff() throws Exception
	{
		String slug = ArHost.photoChannel(RuntimeEnvironment.getApplication());
		// Guards the test's premise: the photo channel's slug must be six characters for this to
		// be the legacy short-link case.
		assertEquals(6, slug.length());
		locationOff();
		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		// The short link is scanned here, not the full channel URL.
		ArHost.showQrCode(viewer, StubServer.shortLink(slug));
		ScanChannelTest.assertPlays(viewer, slug);
	}

	@Test
	public void aRegisteredStickerNeedsLocation() throws Exception
	{
		String slug = ArHost.stickerChannel(RuntimeEnvironment.getApplication());
		locationOff();
		String shown = dialogAfterScanning(StubServer.channelUrl(slug));
		assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.location_services_disabled)));
	}

	@Test
	public void aWebUrlOpensThePage() throws Exception
	{
		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		ArHost.showQrCode(viewer, "https://www.example.org/menu");
		assertTrue(ArHost.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null));
		Intent web = shadowOf(viewer).getNextStartedActivity();
		assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
		// The prefix check allows anything the viewer appends after the scanned URL.
		assertTrue(web.getStringExtra("extra_url").startsWith("https://www.example.org/menu"));
	}

	@Test
	public void otherTextIsAnInvalidCode() throws Exception
	{
		// A tel: URI is neither a channel link nor a web URL, so the viewer must call it invalid.
		String shown = dialogAfterScanning("tel:0123456789");
		assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.error_invalid_qr)));
	}

	@Test
	public void offlineTheViewerSaysSo() throws Exception
	{
		String url = StubServer.channelUrl(ArHost.stickerChannel(RuntimeEnvironment.getApplication()));
		// The URL is built while the server still runs. Stopping the server afterwards leaves the
		// scan pointing at an address that no longer answers.
		StubServer.stop();
		String shown = dialogAfterScanning(url);
		assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.error_offline_network)));
	}
}
