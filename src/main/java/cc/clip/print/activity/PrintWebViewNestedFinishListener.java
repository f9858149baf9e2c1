/*
 * Click listener for a dialog raised by a PrintWebViewActivity.SetupListener; any button finishes
 * the activity reached through that listener's activity field, so the activity itself is not
 * stored here.
 */
package cc.clip.print.activity;

import android.content.DialogInterface;

final class PrintWebViewNestedFinishListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity.SetupListener listener;

	private PrintWebViewNestedFinishListener(PrintWebViewActivity.SetupListener listener) {
		this.listener = listener;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity.SetupListener listener) {
		return new PrintWebViewNestedFinishListener(listener);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.finish();
	}
}
