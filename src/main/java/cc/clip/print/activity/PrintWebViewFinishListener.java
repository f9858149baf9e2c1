/*
 * Dialog click listener that closes the given PrintWebViewActivity by calling finish, whichever
 * button was pressed; instances come only from create, since the constructor is private.
 */
package cc.clip.print.activity;

import android.content.DialogInterface;

final class PrintWebViewFinishListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity activity;

	private PrintWebViewFinishListener(PrintWebViewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity activity) {
		return new PrintWebViewFinishListener(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
