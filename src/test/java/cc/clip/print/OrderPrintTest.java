/*
 * Walks an order through the web pages under Robolectric, whose WebView runs no scripts.
 * PrintHost.press and follow hand the pages' bridge calls and links to the app's own web clients,
 * and PrintHost.html fetches each page from the stub server to check what it shows. Each test
 * makes a card with makeCard and installs the billing service before the plans page opens.
 */
package cc.clip.print;

import static cc.clip.print.PrintHost.await;
import static cc.clip.print.PrintHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import cc.clip.R;
import cc.clip.print.activity.OrderCompleteActivity;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.print.activity.PrintPreviewActivity_;
import cc.clip.print.activity.PrintWebViewActivity;
import cc.clip.print.activity.SelectPrintActivity;
import cc.clip.print.activity.SelectPrintMultipleActivity;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From a product's plans page to a cart on the server, the order page and its completion. */
@RunWith(RobolectricTestRunner.class)
public class OrderPrintTest
{
	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	@Test
	public void plansToCartToCompletion() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PrintHost.installStore(app);
		String slug = PrintHost.makeCard(app, "postcard").getSlug();
		// The channel's title is what the order page lists for the card.
		String title = new JSONObject(StubServer.channel(slug)).getString("title");

		PlansWebViewActivity plans = PrintHost.start(PlansWebViewActivity.class, PlansWebViewActivity.createIntent(app, "postcard"));
		// The plans page loads the stub server's plans URL for the product.
		assertTrue(PrintHost.pageUrl(plans), PrintHost.pageUrl(plans).startsWith(StubServer.apiBase() + "/v1/photo/products/postcard/plans?"));
		// start_select is the plans page's bridge message that opens card selection.
		PrintHost.press(plans, "start_select");

		SelectPrintMultipleActivity select = PrintHost.start(SelectPrintMultipleActivity.class, started(SelectPrintMultipleActivity.class));
		ViewGroup grid = select.findViewById(R.id.recycler);
		// One card made, so one row; next stays disabled until a card is checked.
		assertEquals(1, grid.getChildCount());
		assertTrue(!select.findViewById(R.id.next_image).isEnabled());
		grid.getChildAt(0).findViewById(R.id.checkbox).performClick();
		select.findViewById(R.id.next).performClick();

		PrintWebViewActivity order = PrintHost.start(PrintWebViewActivity.class, started(PrintWebViewActivity.class));
		PrintHost.awaitPage(order);
		String page = PrintHost.html(order);
		// &times; is the HTML entity for the multiplication sign: one copy of the card.
		assertTrue(page, page.contains(title + " &times; 1"));

		assertTrue(PrintHost.follow(order, "native://start_download"));
		Intent viewer = started(ClipViewerActivity.class);
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone, whatever other flags are
		// set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, viewer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		OrderCompleteActivity complete = PrintHost.start(OrderCompleteActivity.class, started(OrderCompleteActivity.class));
		assertTrue(PrintHost.pageUrl(complete), PrintHost.pageUrl(complete).startsWith(StubServer.apiBase() + "/v1/photo/orders/complete/"));
		// The completion page names the card's slug.
		assertTrue(PrintHost.html(complete).contains(slug));
		// The poke bridge message closes the completion screen.
		PrintHost.press(complete, "vp.bridge.poke");
		assertTrue(complete.isFinishing());
	}

	@Test
	public void aOneCardPlanOrdersThroughSingleSelect() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PrintHost.installStore(app);
		String title = new JSONObject(StubServer.channel(PrintHost.makeCard(app, "calendar").getSlug())).getString("title");

		PlansWebViewActivity plans = PrintHost.start(PlansWebViewActivity.class, PlansWebViewActivity.createIntent(app, "calendar"));
		PrintHost.press(plans, "start_select");
		// The calendar plan picks a single card on its own screen.
		SelectPrintActivity select = PrintHost.start(SelectPrintActivity.class, started(SelectPrintActivity.class));
		((ViewGroup) select.findViewById(R.id.recycler)).getChildAt(0).performClick();
		// Tapping the card opened its print preview; the preview's next goes on to the order.
		PrintPreviewActivity_ preview = PrintHost.start(PrintPreviewActivity_.class, started(PrintPreviewActivity_.class));
		preview.findViewById(R.id.next).performClick();

		PrintWebViewActivity order = PrintHost.start(PrintWebViewActivity.class, started(PrintWebViewActivity.class));
		PrintHost.awaitPage(order);
		// The order page is the calendar's own order URL.
		assertTrue(PrintHost.pageUrl(order), PrintHost.pageUrl(order).startsWith(StubServer.apiBase() + "/v1/photo/order/calendar?"));
		String page = PrintHost.html(order);
		// The card appears as one list item with one copy.
		assertTrue(page, page.contains("<li>" + title + " &times; 1</li>"));
	}
}
