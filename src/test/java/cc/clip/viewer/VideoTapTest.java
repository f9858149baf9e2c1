/*
 * Robolectric tests of a tap on a playing clip. Each test sets a tap name and value on a sticker
 * channel in the stub server, plays it through ScanChannelTest.assertPlays and clicks the GL view
 * layout. It then checks the activity the viewer started: the full-screen video player, the
 * YouTube player with the given id, or the web view on the given URL.
 */
package cc.clip.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cc.clip.AppHost;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;
import cc.clip.viewer.activity.VideoPlayerActivity;
import cc.clip.viewer.activity.YouTubeActivity;
import cc.clip.webkit.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tap on a playing video runs the tap its channel sets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArHost.GlThread.class)
public class VideoTapTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	@Before
	public void devices()
	{
		ArHost.devices();
	}

	/** Plays the channel with this tap and taps its video: the screen the app starts. */
	private Intent tap(String name, String value) throws Exception
	{
		String slug = ArHost.stickerChannel(RuntimeEnvironment.getApplication());
		// Set before the scan, so the channel the viewer loads already carries this tap.
		StubServer.setTap(slug, name, value);
		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		ArHost.showQrCode(viewer, StubServer.channelUrl(slug));
		ScanChannelTest.assertPlays(viewer, slug);
		// The click goes only after assertPlays has confirmed the video is playing.
		viewer.findViewById(cc.clip.R.id.glViewLayout).performClick();
		// Returns the last started activity. A null here would make the callers' getComponent call
		// throw.
		return shadowOf(viewer).getNextStartedActivity();
	}

	@Test
	public void aMovieOpensFullScreen() throws Exception
	{
		// movie_play takes no value, so null is passed through to setTap.
		Intent started = tap("movie_play", null);
		assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
		// The aspect extra must be 1.5. If the extra is missing, getFloatExtra returns the default
		// 0, which fails the check.
		assertEquals(1.5f, started.getFloatExtra("aspect", 0), 0f);
	}

	@Test
	public void aYouTubeIdOpensThePlayer() throws Exception
	{
		Intent started = tap("youtube_play", "dQw4w9WgXcQ");
		assertEquals(YouTubeActivity.class.getName(), started.getComponent().getClassName());
		// The id extra must carry the tap value unchanged.
		assertEquals("dQw4w9WgXcQ", started.getStringExtra("id"));
	}

	@Test
	public void aUriOpensTheWebPage() throws Exception
	{
		Intent started = tap("uri_open", "https://cdn.example/about");
		assertEquals(SimpleWebViewActivity.class.getName(), started.getComponent().getClassName());
		// The URL extra must equal the tap value exactly, unlike a scanned web URL, which is
		// checked only by its prefix.
		assertEquals("https://cdn.example/about", started.getStringExtra("extra_url"));
	}
}
