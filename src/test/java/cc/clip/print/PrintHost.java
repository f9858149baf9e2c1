package cc.clip.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Template;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.MediaConverter;
import cc.clip.view.StateLayout;

import com.android.vending.billing.InAppBillingService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the print jobs: a card made and kept by the card's own code, the
 * Play Store's billing service, the pages' bridge calls and links handed to the app's own web
 * clients (Robolectric's WebView runs no JavaScript), and waiting while the app works.
 */
public final class PrintHost
{
	private PrintHost()
	{
	}

	/**
	 * Makes a card of the product as the card job does: the server's first template on a clip of
	 * the device (the material the app makes of them), a print photo drawn here and the clip for
	 * what the job converts; the card's own createChannel uploads them, makes its channel on the
	 * stub server and keeps the card in its collection.
	 */
	static GreetingCard makeCard(Context context, String productName) throws Exception
	{
		GreetingCard card = GreetingCard.newInstance(context, productName, productName, 591, 874);
		File clip = CardHost.video(context.getCacheDir());
		Video video = new Video();
		video.setUri(Uri.fromFile(clip));
		com.c.a.a.a.a_2 probe = MediaConverter.probeWithContext(context, clip);
		Template template = new ApiClient(context).getTemplateInfo(card, null).getCategories().get(0).getTemplates().get(0);
		Point size = card.getProductSize(template, probe);
		ConvertMaterial material = new ConvertMaterial(video, template, template.initTemplates(context, card, size), probe, size);
		BufferedImage image = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, size.x, size.y);
		g.setColor(Color.BLUE);
		g.fillOval(100, 200, 380, 380);
		g.dispose();
		ImageIO.write(image, "jpg", card.getProductFile());
		FileUtils.copyFile(card.getProductFile(), card.getThumbFile());
		FileUtils.copyFile(clip, card.getVideoFile());
		card.createChannel(context, material, null);
		return card;
	}

	/** The Play Store with its billing service (the unpaid stand-in) is on the device. */
	static void installStore(Application app)
	{
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = InAppBillingService.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService(app));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent)
	{
		// ButterKnife blocks clicks until a message it posted runs; one left by an earlier test never does
		try
		{
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper while the app's background work goes on, until done or 20 s. */
	public static void await(String what, BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean())
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	private static final List<Intent> seen = new ArrayList<>();

	/** Forgets the intents an earlier test left unasked for. */
	static void forget()
	{
		seen.clear();
	}

	/** The first intent the app has started (to an activity of this class) since the last asked for. */
	public static Intent started(Class<? extends Activity> cls)
	{
		return started(cls.getSimpleName(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
	}

	static Intent started(String what, Predicate<Intent> which)
	{
		Intent[] found = new Intent[1];
		await(what, () -> {
			List<Intent> fresh = new ArrayList<>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
				fresh.add(0, next);
			seen.addAll(fresh);
			for (Intent i : seen)
				if (which.test(i))
				{
					seen.remove(i);
					found[0] = i;
					return true;
				}
			return false;
		});
		return found[0];
	}

	/** Waits for a web page activity to show its page (the order page first sets up billing). */
	public static void awaitPage(Activity page)
	{
		await("the page", () -> !((StateLayout) page.findViewById(R.id.state)).isLoading());
	}

	public static String pageUrl(Activity page)
	{
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/** The HTML the server serves at the page's URL. */
	public static String html(Activity page) throws Exception
	{
		try (InputStream in = new URL(pageUrl(page)).openStream())
		{
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}

	/** Hands the app's WebChromeClient the prompt the page's button for this bridge message makes. */
	static void press(Activity page, String message) throws Exception
	{
		Matcher m = Pattern.compile("vp\\(\"" + Pattern.quote(message) + "\", (.*?)\\)'").matcher(html(page));
		assertTrue("no " + message + " button on " + pageUrl(page), m.find());
		String data = m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		WebView web = page.findViewById(R.id.web_view);
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, pageUrl(page), message, "vp:" + data, new JsPromptResult(result -> { })));
	}

	/** Hands the app's WebViewClient the page's link, as a tap on it would. */
	static boolean follow(Activity page, String href) throws Exception
	{
		assertTrue("no link to " + href + " on " + pageUrl(page), html(page).contains("href=\"" + href.replace("&", "&amp;") + "\""));
		WebView web = page.findViewById(R.id.web_view);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
	}

	/** Taps the page's link to another page: the app's WebViewClient leaves it to the web view, which loads it. */
	public static void go(Activity page, String href) throws Exception
	{
		assertFalse(href, follow(page, href));
		((WebView) page.findViewById(R.id.web_view)).loadUrl(href);
	}

	/**
	 * Sends the page's form with its hidden fields and these name/value pairs, as the web view would,
	 * and hands the app's WebViewClient the page the server sends it on to: whether the app took it.
	 */
	public static boolean submit(Activity page, String... values) throws Exception
	{
		String html = html(page);
		Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(html);
		assertTrue("no form on " + pageUrl(page), form.find());
		StringBuilder body = new StringBuilder();
		for (Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(html); m.find(); )
			body.append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2), StandardCharsets.UTF_8)).append('&');
		for (int i = 0; i < values.length; i += 2)
			body.append(values[i]).append('=').append(URLEncoder.encode(values[i + 1], StandardCharsets.UTF_8)).append('&');
		HttpURLConnection post = (HttpURLConnection) new URL(form.group(1).replace("&amp;", "&")).openConnection();
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(303, post.getResponseCode());
		WebView web = page.findViewById(R.id.web_view);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
	}
}
