/*
 * Shows a product order page in a web view and turns its download links into print purchases.
 * onCreate binds iabHelper to the com.android.vending billing service; setupListener then starts
 * an inventory query for skuList, and inventoryListener hands the first SKU found in the inventory
 * to a PurchaseFragment. shouldOverrideUrl reads each URL as a Download and chooses an install
 * prompt, a free download, an update prompt or a paid purchase through startPurchase. The
 * PurchaseFragmentListener callbacks onDownloadComplete and onError then finish free items
 * directly, or pass paid ones to iabHelper with a PurchaseDeliveryListener that ends in the print
 * app flow or the order-complete page.
 */
package cc.clip.print.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.print.db.PrintItem;
import cc.clip.print.fragment.PurchaseFragment;
import cc.clip.print.model.Download;
import cc.clip.print.model.Payload;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.MarketDialogListener;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.e;
import com.android.a.a.e$1;
import com.android.a.a.e$2;
import com.android.a.a.f;
import com.android.a.a.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintWebViewActivity extends OrderWebViewActivity
        implements PurchaseFragment.PurchaseFragmentListener {
    private static final String logTag = PrintWebViewActivity.class.getName();

    private String productName;

    private String orderUrl;

    /**
     * Fourteen SKUs: home_print_1 to home_print_12 from the loop, then nenga and nenga_pixus. The
     * same list is the inventory query, and inventoryListener checks it in this order, acting only
     * on the first match.
     */
    private List<String> skuList = new ArrayList<String>(1) {{
        for (int i = 1; i < 13; i++) {
            add(String.format("home_print_%1$d", i));
        }
        add("nenga");
        add("nenga_pixus");
    }};

    private ProgressDialog progressDialog;

    private Fragment purchaseFragment;

    /**
     * Set only by SetupListener when the setup result code is 3; shouldOverrideUrl then shows the
     * Google Play services update dialog instead of starting a paid purchase.
     */
    private boolean billingUnavailable;

    public PrintWebViewActivity() {
        super();
    }

    /**
     * Both extras are read back in onCreate; launchPrintActivity reuses this to restart the
     * activity with the same product and URL.
     */
    public static Intent createIntent(Context context, String productName, String orderUrl) {
        Intent intent = new Intent(context, PrintWebViewActivity.class);
        intent.putExtra("extra_product_name", productName);
        intent.putExtra("extra_order_url", orderUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productName = getIntent().getStringExtra("extra_product_name");
        orderUrl = getIntent().getStringExtra("extra_order_url");

        // Finds a PurchaseFragment held under its class-name tag, so showPurchaseFragment can
        // remove it before adding a new one.
        purchaseFragment = getSupportFragmentManager().a(PurchaseFragment.class.getName());

        iabHelper = new e(this, getString(R.string.iabLicense));
        iabHelper.a();
        iabHelper.a = false;

        // bind to the billing service, or report it as unavailable
        e helper = iabHelper;
        helper.a();
        // The exception stops a second setup from running when helper.c is already set.
        if (helper.c) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.j = new e$1(helper, setupListener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // The bind happens only when an installed service answers the intent restricted to
        // com.android.vending; otherwise setupListener gets code 3 at once, which it turns into
        // billingUnavailable = true.
        if (!helper.h.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            helper.h.bindService(intent, helper.j, Context.BIND_AUTO_CREATE);
        } else if (setupListener != null) {
            setupListener.a(new f(3, "Billing service unavailable on device."));
        }

        // The loading state stays until a listener below replaces it, for example
        // inventoryListener calling showContent when no SKU matches.
        mStateRelativeLayout.showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // iabHelper.a sees the result first, and the parent gets it only when that returns false;
        // startPurchase starts its buy intent with request code 1, so that result also comes
        // through here.
        if (!iabHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final String getUrl() {
        return orderUrl;
    }

    @Override
    protected final void addUrlParams(Map<String, String> params) {
        params.put("product", productName);
        // Only the first slug for the product type is sent; get(0) throws when listSlugsByType
        // returns an empty list.
        params.put("slug", PrintItem.listSlugsByType(productName).get(0));
    }

    /**
     * Checked in order: a Pixus download without the print app brings an install prompt; a free
     * one either asks to confirm the once-only rights (useNengaRights) or goes straight to
     * showFallbackPurchase; with billing unavailable an update dialog opens; otherwise a paid
     * purchase starts, after a confirm dialog for Pixus. Each of these paths returns true.
     */
    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        try {
            Download download = Download.create(url);
            List<GreetingCard> greetingCards = PrintItem.loadByType(productName);

            if (download.isPixus()
                    && !PixmaPrintHelper.isPixmaPrintInstalled(this)) {
                new android.support.v7.a.e.a_2(this)
                        .b(R.string.install_canon_app_msg)
                        .a(android.R.string.ok,
                                MarketDialogListener.create(this))
                        .c();
            } else if (download.isFree()) {
                if (download.useNengaRights()) {
                    showAlertDialog(
                            getString(R.string.warning_pixus_free_right_once),
                            PrintWebViewDownloadConfirmListener.create(this, download, greetingCards))
                            .b(android.R.string.cancel, null).c();
                } else {
                    showFallbackPurchase(download, greetingCards);
                }
            } else if (billingUnavailable) {
                showResourceDialog(R.string.common_google_play_services_update_title,
                        R.string.google_play_services_update_text, installErrorListener).a().c();
            } else {
                if (download.isPixus()) {
                    showAlertDialog(
                            getString(R.string.warning_pixus_purchase),
                            (dialog, which) -> startPurchase(download, greetingCards))
                            .b(android.R.string.cancel, null).c();
                } else {
                    // non-Pixus purchase
                    startPurchase(download, greetingCards);
                }
            }
            return true;
        } catch (IllegalStateException e) {
        }
        // Reached only after an IllegalStateException in the block above, which is swallowed; the
        // parent class then handles the URL.
        return super.shouldOverrideUrl(view, url);
    }

    e iabHelper;

    e.d_2 setupListener = new SetupListener();

    /**
     * Receives the setup outcome. When result.a() is true, code 3 only sets billingUnavailable so
     * the page stays usable, and any other code shows an error dialog with reason code 1.
     * Otherwise an inventory query runs on a new thread, given skuList, inventoryListener and a
     * Handler created here on the calling thread.
     */
    final class SetupListener implements e.d_2 {
        final PrintWebViewActivity activity = PrintWebViewActivity.this;

        @Override
        public final void a(f result) {
            if (result.a()) {
                if (result.a == 3) {
                    billingUnavailable = true;
                } else {
                    android.support.v7.a.e.a_2 builder = showErrorDialog(
                            getString(R.string.failed_to_read_data),
                            null, PrintWebViewNestedFinishListener.create(this));
                    // Reason code 1 and the result's string form are appended, which tells this
                    // failure apart from inventory failures, which use code 2.
                    builder.b(getString(R.string.try_again_later) + "(Reason code: 1 " + result + ")");
                    builder.a();
                    builder.c();
                }
            } else {
                // query the inventory in the background
                e helper = iabHelper;
                Handler handler = new Handler();
                helper.a();
                helper.a("queryInventory");
                helper.b("refresh inventory");
                new Thread(new e$2(helper, skuList, inventoryListener, handler)).start();
            }
        }
    }

    /**
     * When result.a() is true, shows an error dialog with reason code 2. Otherwise the first SKU
     * of skuList present in inventory.b goes to showPurchaseFragment and the page stays loading;
     * when none is present, the page content is shown.
     */
    e.e_2 inventoryListener = (result, inventory) -> {
        if (result.a()) {
            android.support.v7.a.e.a_2 builder = showErrorDialog(
                    getString(R.string.failed_to_read_data),
                    getString(R.string.try_again_later) + "(Reason code: 2 " + result + ")",
                    PrintWebViewFinishListener.create(this));
            builder.a();
            builder.c();
        } else {
            for (String sku : skuList) {
                h purchase = inventory.b.get(sku);
                if (purchase != null) {
                    showPurchaseFragment(purchase);
                    return;
                }
            }
            mStateRelativeLayout.showContent();
        }
    };

    /**
     * Closes this activity and opens the store page for com.google.android.gms through a market
     * URI.
     */
    DialogInterface.OnClickListener installErrorListener = (dialog, which) -> {
        finish();
        Uri uri = Uri.parse("market://details?id=com.google.android.gms");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    };

    /**
     * Returns the builder without showing it; callers add buttons and end the chain with c().
     */
    private android.support.v7.a.e.a_2 showErrorDialog(String title, String message,
                                                       DialogInterface.OnClickListener listener) {
        return new android.support.v7.a.e.a_2(this)
                .c(android.R.drawable.ic_dialog_alert)
                .a(title)
                .b(message)
                .a(android.R.string.ok, listener);
    }

    private android.support.v7.a.e.a_2 showAlertDialog(String message,
                                                       DialogInterface.OnClickListener listener) {
        return new android.support.v7.a.e.a_2(this)
                .c(android.R.drawable.ic_dialog_alert)
                .b(message)
                .a(android.R.string.ok, listener);
    }

    private android.support.v7.a.e.a_2 showResourceDialog(
            int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        return showErrorDialog(getString(titleRes), getString(messageRes), listener);
    }

    /**
     * startPurchase calls this with a null purchase on each failure path it has; only when
     * result.a() is false are the spinner and a new PurchaseFragment shown for the purchase.
     */
    e.c_2 purchaseListener = (f result, h purchase) -> {
        if (!result.a()) {
            showProgressDialog();
            showPurchaseFragment(purchase);
        }
    };

    /**
     * Handles the result of iabHelper.a for a paid item. A result with a() true and any code but 8
     * is an error: shown inline while the page is loading, else as a dialog with retry and cancel.
     * Anything else, code 8 included, goes the success way: the content is shown if loading, else
     * the spinner closes and either the Pixus print flow runs or the order-complete page opens at
     * fallbackUrl.
     */
    final class PurchaseDeliveryListener implements e.a_2 {
        final PrintWebViewActivity activity = PrintWebViewActivity.this;
        String fallbackUrl;
        final boolean isPixus;

        public PurchaseDeliveryListener(String url, boolean isPixus) {
            fallbackUrl = url;
            this.isPixus = isPixus;
        }

        @Override
        public final void a(h purchase, f result) {
            if (result.a() && result.a != 8) {
                if (mStateRelativeLayout.isLoading()) {
                    mStateRelativeLayout.showError(R.string.error_server, null);
                } else {
                    hideProgressDialog();
                    showResourceDialog(R.string.error_server, R.string.try_again_later,
                            PrintWebViewNestedRetryListener.create(
                                    this, purchase))
                            .a(PrintWebViewNestedCancelListener.create(this))
                            .c();
                }
            } else {
                if (mStateRelativeLayout.isLoading()) {
                    mStateRelativeLayout.showContent();
                } else {
                    hideProgressDialog();
                    if (isPixus) {
                        launchPrintActivity();
                        PixmaPrintHelper.shareToPixmaPrint(
                                PrintWebViewActivity.this);
                    } else {
                        navigateToOrderComplete(fallbackUrl);
                    }
                }
            }
        }
    }

    /**
     * Restarts this activity with the same product and order URL; FLAG_ACTIVITY_CLEAR_TOP drops
     * any activities above an existing instance in its task, and NO_ANIMATION hides the switch.
     */
    public final void launchPrintActivity() {
        Intent intent = PrintWebViewActivity.createIntent(
                PrintWebViewActivity.this, productName, orderUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * The Payload supplies the SKU and, as JSON, the developer payload. A non-zero response code,
     * a SendIntentException or a RemoteException each reach purchaseListener with a null purchase
     * and the code (the response, -1004 or -1001); a zero response stores request code 1, the
     * listener and the item type on the helper, then starts the buy intent.
     */
    private void startPurchase(Download download, List<GreetingCard> greetingCards) {
        Payload payload = new Payload(productName, download, greetingCards);
        try {
            e helper = iabHelper;
            String sku = payload.getSku();
            e.c_2 listener = purchaseListener;
            String developerPayload = payload.toJson();
            helper.a();
            helper.a("launchPurchaseFlow");
            helper.b("launchPurchaseFlow");
            if ("inapp".equals("subs") && !helper.e_3) {
                f result = new f(-1009, "Subscriptions are not available.");
                helper.b();
                if (listener != null) {
                    listener.a(result, null);
                }
            } else {
                try {
                    Bundle buyIntentBundle = helper.i_3.a(3, helper.h.getPackageName(), sku, "inapp",
                            developerPayload);
                    int response = com.android.a.a.e.a(buyIntentBundle);
                    if (response != 0) {
                        helper.b();
                        f result = new f(response, "Unable to buy item");
                        if (listener != null) {
                            listener.a(result, null);
                        }
                    } else {
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        helper.k = 1;
                        helper.n = listener;
                        helper.l = "inapp";
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 1, new Intent(), 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException sendException) {
                    sendException.printStackTrace();
                    helper.b();
                    f result = new f(-1004, "Failed to send intent.");
                    if (listener != null) {
                        listener.a(result, null);
                    }
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                    helper.b();
                    f result = new f(-1001, "Remote exception while starting purchase flow");
                    if (listener != null) {
                        listener.a(result, null);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showResourceDialog(R.string.failed_to_read_data, R.string.try_again_later,
                    null).c();
        }
    }

    /**
     * The old fragment is removed in the same transaction that adds the new one under the
     * class-name tag, and purchaseFragment then points to the new one.
     */
    void showPurchaseFragment(h purchase) {
        android.support.v4.app.o ft = getSupportFragmentManager().a();
        if (purchaseFragment != null) {
            ft.b(purchaseFragment);
        }
        purchaseFragment = PurchaseFragment.newInstance(purchase);
        ft.a(purchaseFragment, PurchaseFragment.class.getName()).b();
    }

    /**
     * A purchase record is built from JSON holding the Payload as developerPayload, with every
     * other field an empty placeholder, then attached to a new PurchaseFragment the same way
     * showPurchaseFragment does it.
     */
    final void showFallbackPurchase(Download download, List<GreetingCard> greetingCards) {
        showProgressDialog();
        // free downloads skip billing and pass a placeholder purchase
        Payload payload = new Payload(productName, download, greetingCards);
        try {
            JSONObject json = new JSONObject();
            json.put("developerPayload", payload.toJson());
            json.put("orderId", "");
            json.put("packageName", "");
            json.put("productId", "");
            json.put("purchaseTime", "");
            json.put("purchaseState", "");
            json.put("purchaseToken", new JSONObject().put("token", ""));
            h purchase = new h(null, json.toString(), null);

            android.support.v4.app.o ft = getSupportFragmentManager().a();
            if (purchaseFragment != null) {
                ft.b(purchaseFragment);
            }
            purchaseFragment = PurchaseFragment.newInstance(purchase);
            ft.a(purchaseFragment, PurchaseFragment.class.getName()).b();
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * A new non-cancelable spinner is made only when none is showing, so repeated calls keep one
     * dialog on screen.
     */
    final void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(PrintWebViewActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.downloading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists or after it is dismissed.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onDownloadComplete(h purchase, Download download, String fallbackUrl) {
        // Free downloads finish here; paid ones go to iabHelper.a, and their
        // PurchaseDeliveryListener runs the same Pixus or order-complete step and also handles
        // errors.
        if (download.isFree()) {
            hideProgressDialog();
            if (download.isPixus()) {
                launchPrintActivity();
                PixmaPrintHelper.shareToPixmaPrint(this);
            } else {
                navigateToOrderComplete(fallbackUrl);
            }
        } else {
            iabHelper.a(purchase, new PurchaseDeliveryListener(fallbackUrl, download.isPixus()));
        }
    }

    @Override
    public final void onError(h purchase, ApiException e) {
        hideProgressDialog();
        android.support.v7.a.e.a_2 builder = showErrorDialog(
                getString(R.string.error),
                getString(R.string.try_again_later) + "\n" + e.getMessage(),
                null);
        // Retry shows the spinner and builds a new PurchaseFragment for the same purchase.
        builder.b(R.string.retry, (dialog, which) -> {
            showProgressDialog();
            showPurchaseFragment(purchase);
        });
        builder.c();
    }
}
