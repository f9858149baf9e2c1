package cc.clip.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import cc.clip.error.ApiException;
import cc.clip.server.StubServer;
import cc.clip.viewer.exception.LocationException;
import cc.clip.viewer.exception.ViewerException;
import cc.clip.viewer.model.QrParseResult;
import cc.clip.viewer.model.channel.ChannelSetting;
import cc.clip.viewer.model.channel.setting.Content;
import cc.clip.viewer.model.channel.setting.Tap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The API client against the stub server: a card filled with a video through the client comes
 * back as the viewer's channel setting; the server's error answers become what the viewer acts on;
 * a channel kept to an area is shown only near it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aCardFilledWithAVideoIsReadBackAsItsChannelSetting() throws Exception
	{
		String slug = filledCard();

		ChannelSetting setting = new ApiClient(context).getChannelSetting(slug, 0, 0, false);

		// files are saved under the setting's id and looked up under the info's id
		assertEquals(slug, setting.getSetting().getId());
		assertEquals(slug, setting.getInfo().getId());
		Content content = setting.getContents().get(0);
		assertEquals(Content.Type.MOVIE, content.getArType());
		assertEquals(0.75f, content.getMaterial().getMovie().getAspectRatio(), 0);
		assertEquals(Tap.Action.PLAY_MOVIE, content.getEvents().getTap().getAction());
		assertTrue(content.getMovieUrl().endsWith(".mp4"));
		assertEquals(4, content.getMaterial().getMarkerUrls().size());
	}

	@Test
	public void aCardWithoutVideoGivesItsRecipeAndAnUnknownChannelNoContents() throws Exception
	{
		String slug = StubServer.registerCard("portrait", jpeg());
		ApiClient api = new ApiClient(context);

		// the client throws these undeclared
		ViewerException creatable = (ViewerException) thrown(() -> api.getChannelSetting(slug, 0, 0, false));
		assertEquals(slug, creatable.recipe.getChannelSlug());
		assertTrue(creatable.recipe.isCard());
		ApiException unknown = (ApiException) thrown(() -> api.getChannelSetting("no_such_channel", 0, 0, false));
		assertEquals(ApiException.ErrorType.NO_CONTENTS, unknown.type);
	}

	@Test
	public void aChannelKeptToAnAreaNeedsTheLocationAndIsShownOnlyNearIt() throws Exception
	{
		String slug = filledCard();
		StubServer.restrictToArea(slug, 35.681, 139.767, 500);
		QrParseResult qr = new QrParseResult(StubServer.channelUrl(slug), QrParseResult.Type.CLIP, slug);

		ApiException far = (ApiException) thrown(() -> ChannelSetting.load(context, qr, null, at(35.70, 139.80)));
		assertEquals(ApiException.ErrorType.NO_CONTENTS, far.type);
		ChannelSetting near = ChannelSetting.load(context, qr, null, at(35.682, 139.768));
		assertEquals(1, near.getContents().size());
	}

	/** A registered card, filled with a video as the card flow does: its slug. */
	private String filledCard() throws Exception
	{
		String slug = StubServer.registerCard("portrait", jpeg());
		ApiClient api = new ApiClient(context);
		File movie = new File(context.getCacheDir(), "video.mp4");
		FileUtils.writeByteArrayToFile(movie, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		api.createAtOnce("card", null, api.uploadCardMovie(movie), slug, 0.75f);
		return slug;
	}

	/** The viewer's side of the setting load: it is asked for a location only when one is required. */
	private static ChannelSetting.IChannelSettingCallback at(double lat, double lng)
	{
		return new ChannelSetting.IChannelSettingCallback()
		{
			@Override
			public Location getLocation(boolean isRequired) throws LocationException
			{
				assertTrue(isRequired);
				Location location = new Location("test");
				location.setLatitude(lat);
				location.setLongitude(lng);
				return location;
			}

			@Override
			public void onGetMarkerIconUrls(ArrayList<String> urls)
			{
			}
		};
	}

	private static Exception thrown(Callable<?> call)
	{
		try
		{
			call.call();
		}
		catch (Exception e)
		{
			return e;
		}
		throw new AssertionError("nothing thrown");
	}

	private static byte[] jpeg() throws Exception
	{
		BufferedImage image = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 250; y++)
			for (int x = 0; x < 250; x++)
				image.setRGB(x, y, (x * 7 ^ y * 13) & 0xff | ((x + y) & 0xff) << 8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
