package cc.clip.print.activity;

import android.content.Intent;
import android.webkit.WebView;

import cc.clip.viewer.activity.ViewerActivity;
import cc.clip.webkit.ClipWebViewActivity;

/**
 * Web view activity for orders that shows the order complete screen once the order page reports completion.
 */
public abstract class OrderWebViewActivity extends ClipWebViewActivity {
	/**
	 * Intercepts the order complete page and shows the order complete screen instead.
	 * @param view
	 * @param url
	 * @return true when the order complete page was intercepted, else the default handling's result
	 */
	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		// This matches the path anywhere in the URL. Returning true keeps the web view from
		// loading that page.
		if (url.contains("/orders/complete")) {
			navigateToOrderComplete(url);
			return true;
		} else {
			return super.shouldOverrideUrl(view, url);
		}
	}

	@Override
	public final void onPageStarted2(String url) {
		// The recorded error URL is cleared once that same URL starts loading again.
		if (url.equals(errorUrl)) errorUrl = null;
	}

	/**
	 * Shows the order complete screen on top of a cleared viewer screen.
	 * @param purchaseId url of the order complete page
	 */
	protected final void navigateToOrderComplete(String purchaseId) {
		// The viewer is started first with CLEAR_TOP so the order complete screen lands on top of
		// a cleared viewer. Swapping the two calls would hide it.
		Intent intent = ViewerActivity.createIntent(this, null);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The complete page URL is passed on as the purchase id.
		startActivity(OrderCompleteActivity.createIntent(this, purchaseId));
	}
}
