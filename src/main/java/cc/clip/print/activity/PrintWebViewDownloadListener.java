package cc.clip.print.activity;

import android.content.DialogInterface;

/**
 * Keeps the purchase given when the dialog was built and hands it to a new PurchaseFragment on
 * click, as a confirmed purchase is. Any button confirms.
 */
final class PrintWebViewDownloadListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity activity;
	private final com.android.a.a.h    purchase;

	private PrintWebViewDownloadListener(PrintWebViewActivity activity, com.android.a.a.h purchase) {
		this.activity = activity;
		this.purchase = purchase;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity activity, com.android.a.a.h purchase) {
		return new PrintWebViewDownloadListener(activity, purchase);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressDialog();
		activity.showPurchaseFragment(purchase);
	}
}
