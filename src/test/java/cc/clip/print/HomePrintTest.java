package cc.clip.print;

import static cc.clip.print.PrintHost.await;
import static cc.clip.print.PrintHost.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import cc.clip.R;
import cc.clip.api.ApiEndpoints;
import cc.clip.preference.DeviceUuids;
import cc.clip.print.activity.OrderCompleteActivity;
import cc.clip.print.activity.PrintWebViewActivity;
import cc.clip.print.activity.SelectPrintMultipleActivity;
import cc.clip.print.fragment.PurchaseFragment;
import cc.clip.product.model.GreetingCard;
import cc.clip.server.StubServer;

import com.android.vending.billing.InAppBillingService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Printing at home from the order page: free downloads, purchases through billing, PIXMA. */
@RunWith(RobolectricTestRunner.class)
public class HomePrintTest
{
	/**
	 * The printer app's package, looked for on the device and named in the store link.
	 */
	private static final String PIXMA = "jp.co.canon.bsd.ad.pixmaprint";

	@Rule
	public StubServer.Rule server = new StubServer.Rule();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The slug of the card orderPage made; the saved print and the order list are checked against
	 * it.
	 */
	private String slug;

	@After
	public void unpaid()
	{
		// paid is static, so without this reset a paid test would make the next test's purchase
		// succeed.
		InAppBillingService.paid = false;
	}

	/** A card of the product, chosen and put in a cart: the order page. */
	private PrintWebViewActivity orderPage(String productName) throws Exception
	{
		// The billing service must be bindable before the order page opens.
		PrintHost.installStore(app);
		slug = PrintHost.makeCard(app, productName).getSlug();
		String orderUrl = new ApiEndpoints(StubServer.apiBase()).photoUrl("order/" + productName);
		SelectPrintMultipleActivity select = PrintHost.start(SelectPrintMultipleActivity.class,
				SelectPrintMultipleActivity.createIntent(app, productName, "Print at home", orderUrl, 12));
		((ViewGroup) select.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.checkbox).performClick();
		// Next, with the first card checked, starts the order page.
		select.findViewById(R.id.next).performClick();
		PrintWebViewActivity order = PrintHost.start(PrintWebViewActivity.class, started(PrintWebViewActivity.class));
		PrintHost.awaitPage(order);
		return order;
	}

	private File[] savedPhotos()
	{
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Clip").listFiles();
		// listFiles gives null while the folder does not exist, so nothing saved reads as length
		// 0.
		return files == null ? new File[0] : files;
	}

	private String orders() throws Exception
	{
		// The stub server's order listing for the uuid DeviceUuids keeps for the app.
		try (java.io.InputStream in = new java.net.URL(StubServer.apiBase() + "/v1/photo/orders?uuid=" + DeviceUuids.getOrCreateUuid(app)).openStream())
		{
			return IOUtils.toString(in, "UTF-8");
		}
	}

	@Test
	public void freeDownloadSavesTheServersPhotos() throws Exception
	{
		PrintWebViewActivity order = orderPage("postcard");
		// true means the app's WebViewClient took the native link instead of loading it.
		assertTrue(PrintHost.follow(order, "native://start_download"));
		assertTrue(started(OrderCompleteActivity.class).getStringExtra("extra_url").contains("/orders/complete/"));
		File[] photos = savedPhotos();
		assertEquals(1, photos.length);
		// The saved file matches the server's prints/<slug>.jpg byte for byte.
		assertArrayEquals(StubServer.object("prints/" + slug + ".jpg"), FileUtils.readFileToByteArray(photos[0]));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
		// the printed card opens its channel when scanned
		BufferedImage print = ImageIO.read(photos[0]);
		// getRGB gives one packed ARGB int per pixel, row by row, which is the layout
		// RGBLuminanceSource reads.
		int[] pixels = print.getRGB(0, 0, print.getWidth(), print.getHeight(), null, 0, print.getWidth());
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(print.getWidth(), print.getHeight(), pixels)));
		// The code read from the print is the channel's URL.
		assertEquals(StubServer.channelUrl(slug), new MultiFormatReader().decode(bitmap).getText());
	}

	@Test
	public void unpaidPurchaseBuysNothing() throws Exception
	{
		PrintWebViewActivity order = orderPage("postcard");
		assertTrue(PrintHost.follow(order, "native://start_iap"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No IntentSender request, so no purchase screen was started.
		assertNull(shadowOf(order).getLastIntentSenderRequest());
		// Nor was the purchase fragment added under its class name.
		assertNull(order.getSupportFragmentManager().a(PurchaseFragment.class.getName()));
		assertEquals(0, savedPhotos().length);
		assertTrue(orders().contains("No orders yet."));
	}

	@Test
	public void paidPurchaseDownloadsAndIsConsumed() throws Exception
	{
		PrintWebViewActivity order = orderPage("postcard");
		InAppBillingService.paid = true;
		assertTrue(PrintHost.follow(order, "native://start_iap"));
		// the store answers the purchase intent the app started
		Intent bought = started("the purchase", i -> "com.android.vending.billing.PURCHASE".equals(i.getAction()));
		// The result goes under the request code of the app's own IntentSender request, so the app
		// matches it.
		shadowOf(order).callOnActivityResult(shadowOf(order).getLastIntentSenderRequest().requestCode, android.app.Activity.RESULT_OK, bought);

		assertTrue(started(OrderCompleteActivity.class).getStringExtra("extra_url").contains("/orders/complete/"));
		assertEquals(1, savedPhotos().length);
		// orders() is fetched again for each check, and its text is the failure message.
		assertTrue(orders(), orders().contains(slug) && orders().contains("120"));
		// Billing API version 3 lists what the app still owns; an empty list means the purchase
		// was consumed and can be bought again.
		ArrayList<String> owned = new InAppBillingService(app).getPurchases(3, app.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		assertTrue("not consumed: " + owned, owned.isEmpty());
	}

	@Test
	public void freeRightIsUsedOnceAndSharedToPixma() throws Exception
	{
		PrintWebViewActivity order = orderPage("nenga");
		// without the PIXMA app: the store page is offered
		assertTrue(PrintHost.follow(order, "native://start_pixus_nenga_free"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.install_canon_app_msg), shadowOf(dialog).getMessage().toString());
		// The positive button of the install offer opens the store page for that package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started("the store page", i -> Uri.parse("market://details?id=" + PIXMA).equals(i.getData()));

		PackageInfo pixma = new PackageInfo();
		pixma.packageName = PIXMA;
		// With the package installed, the free right is offered.
		shadowOf(app.getPackageManager()).installPackage(pixma);
		// Two uses: the first prints, the second is refused by the server.
		for (int use = 0; use < 2; use++)
		{
			assertTrue(PrintHost.follow(order, "native://start_pixus_nenga_free"));
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.warning_pixus_free_right_once), shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			if (use == 0)
			{
				started(PrintWebViewActivity.class);
				// The photos go to the printer app in one ACTION_SEND_MULTIPLE intent.
				Intent share = started("the PIXMA share", i -> Intent.ACTION_SEND_MULTIPLE.equals(i.getAction()));
				ArrayList<Uri> photos = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				assertEquals(1, photos.size());
				assertEquals("cc.clip", photos.get(0).getAuthority());
				// read() is -1 only at end of stream, so the shared photo has at least one byte.
				assertTrue(app.getContentResolver().openInputStream(photos.get(0)).read() >= 0);
			}
			else
			{
				// The second use gets 403 from the server, shown in a new dialog.
				await("the error (403) from the server", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("(403)"));
			}
		}
		// A free print leaves no order for the card.
		assertFalse(orders().contains(slug));
	}
}
