/*
 * Dialog click listener that delegates to the static PrintWebViewActivity.onReloadClicked with the
 * activity captured by create, so the reload steps live in the activity; the pressed button is
 * ignored.
 */
package cc.clip.print.activity;

import android.content.DialogInterface;

final class PrintWebViewReloadListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity activity;

	private PrintWebViewReloadListener(PrintWebViewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity activity) {
		return new PrintWebViewReloadListener(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrintWebViewActivity.onReloadClicked(activity);
	}
}
