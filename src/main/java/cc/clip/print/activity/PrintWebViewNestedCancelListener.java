/*
 * Cancel listener for a dialog raised by a PrintWebViewActivity.PurchaseDeliveryListener:
 * cancelling the dialog finishes the activity reached through that delivery listener's activity
 * field, so no separate activity reference is kept.
 */
package cc.clip.print.activity;

import android.content.DialogInterface;

final class PrintWebViewNestedCancelListener implements DialogInterface.OnCancelListener {
	private final PrintWebViewActivity.PurchaseDeliveryListener listener;

	private PrintWebViewNestedCancelListener(PrintWebViewActivity.PurchaseDeliveryListener listener) {
		this.listener = listener;
	}

	public static DialogInterface.OnCancelListener create(PrintWebViewActivity.PurchaseDeliveryListener listener) {
		return new PrintWebViewNestedCancelListener(listener);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.activity.finish();
	}
}
