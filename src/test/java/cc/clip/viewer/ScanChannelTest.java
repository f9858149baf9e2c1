/*
 * End-to-end Robolectric test of a scan. A channel URL shown as a QR code must lead to the
 * channel's marker being registered, its files loaded and, once the marker is set visible, its
 * video playing. assertPlays holds these checks and is shared with the link, rules and tap tests.
 * engine and channelLoader read the viewer's fragments by field name through ArHost.field.
 */
package cc.clip.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cc.clip.AppHost;
import cc.clip.other.model.db.History;
import cc.clip.sdk.VideoPlayer;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;

import java.util.List;

import org.artoolkit.ar.base.NativeInterface;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The viewer scans a QR code, loads the channel, registers its marker and plays its video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArHost.GlThread.class)
public class ScanChannelTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	@Before
	public void devices()
	{
		ArHost.devices();
	}

	@Test
	public void aScannedChannelPlaysOnItsMarker() throws Exception
	{
		String slug = ArHost.stickerChannel(RuntimeEnvironment.getApplication());
		Activity viewer = AppHost.launch(ClipViewerActivity.class);
		ArHost.showQrCode(viewer, StubServer.channelUrl(slug));
		assertPlays(viewer, slug);
	}

	/** The channel's marker is registered with the tracker and, once in view, its video plays. */
	static void assertPlays(Activity viewer, String slug)
	{
		// Exactly one marker must be registered. AppHost.describe supplies the failure message.
		assertTrue(AppHost.describe(viewer), ArHost.waitFor(() -> NativeInterface.arwMarkers().size() == 1));
		List<String> markers = NativeInterface.arwMarkers();
		// The marker string must start with "nft;" and contain the slug, so it belongs to this
		// channel.
		assertTrue(markers.get(0), markers.get(0).startsWith("nft;") && markers.get(0).contains(slug));
		// Visibility is set only after the loader's localFilePaths list is non-empty.
		assertTrue(ArHost.waitFor(() -> !((List<?>) ArHost.field(channelLoader(viewer), "localFilePaths")).isEmpty()));
		// Marks the marker visible by its id, as the tracker would when the sticker comes into
		// view.
		NativeInterface.arwSetMarkerVisible(NativeInterface.arwMarkerId(markers.get(0)), true);
		// The lookup goes through the private fields engineFragment, renderer and player. Renaming
		// any of them breaks this lookup.
		VideoPlayer player = (VideoPlayer) ArHost.field(ArHost.field(engine(viewer), "renderer"), "player");
		assertTrue(ArHost.waitFor(player::isPlaying));
		// The played channel must also be entry 0 of the history channel list.
		assertEquals(slug, History.getChannelList().get(0).getId());
	}

	static Object engine(Activity viewer)
	{
		return ArHost.field(viewer, "engineFragment");
	}

	static Object channelLoader(Activity viewer)
	{
		return ArHost.field(viewer, "channelLoadFragment");
	}
}
