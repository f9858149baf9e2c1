package cc.clip.print.activity;

import android.content.DialogInterface;

/**
 * The purchase is kept separately from the listener. The constructor parameter named activity is
 * the failed delivery listener, whose complete URL and Pixus flag are copied into the retry.
 */
final class PrintWebViewNestedRetryListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity.PurchaseDeliveryListener listener;
	private final com.android.a.a.h                             purchase;

	private PrintWebViewNestedRetryListener(PrintWebViewActivity.PurchaseDeliveryListener activity, com.android.a.a.h
			purchase) {
		this.listener = activity;
		this.purchase = purchase;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity.PurchaseDeliveryListener activity, com.android.a.a.h purchase) {
		return new PrintWebViewNestedRetryListener(activity, purchase);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// retries with a fresh listener carrying the same data
		listener.activity.iabHelper.a(purchase,
				listener.activity.new PurchaseDeliveryListener(listener.fallbackUrl, listener.isPixus));
	}
}
