/*
 * Robolectric tests of how the splash screen routes its launch intent. A VIEW intent carrying a
 * channel URL must end on the clip viewer playing that channel. A splash created for a page URL
 * must finish after starting the viewer and then the web view on that page.
 */
package cc.clip.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cc.clip.AppHost;
import cc.clip.activity.SplashActivity;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;
import cc.clip.webkit.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A channel link opens the app at that channel; a push's "url" opens that page over the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArHost.GlThread.class)
public class ChannelLinkTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	/**
	 * Runs before each test, with the stub server rule already in place.
	 */
	@Before
	public void devices()
	{
		ArHost.devices();
	}

	@Test
	public void aChannelLinkOpensAtThatChannel() throws Exception
	{
		String slug = ArHost.stickerChannel(RuntimeEnvironment.getApplication());
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.channelUrl(slug)));
		// The link is the splash's launch intent, as a VIEW dispatch would deliver it. setup()
		// runs the splash through create, start and resume, and AppHost.settle gives the activity
		// the test then checks.
		Activity reached = AppHost.settle(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
		assertTrue(AppHost.describe(reached), reached instanceof ClipViewerActivity);
		// Reuses the scan test's checks: one marker registered, files loaded, video playing,
		// channel at the head of the history.
		ScanChannelTest.assertPlays(reached, slug);
	}

	@Test
	public void aPushUrlOpensItsPageOverTheViewer()
	{
		// A page on the stub server's API base. createIntent puts it into the splash's intent.
		String page = StubServer.apiBase() + "/v1/photo/help/faq";
		Activity splash = Robolectric.buildActivity(SplashActivity.class,
				SplashActivity.createIntent(RuntimeEnvironment.getApplication(), page)).setup().get();
		// The test fails if waitFor reports that the splash never finished. The started intents
		// are read only after that.
		assertTrue(ArHost.waitFor(splash::isFinishing));
		// the last started first: the page, then the viewer under it
		Intent web = shadowOf(splash).getNextStartedActivity();
		assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
		// The extra holds the page exactly as given, with nothing appended.
		assertEquals(page, web.getStringExtra("extra_url"));
		assertEquals(ClipViewerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
