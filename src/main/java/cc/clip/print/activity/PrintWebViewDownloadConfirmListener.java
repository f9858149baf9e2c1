package cc.clip.print.activity;

import android.content.DialogInterface;

import cc.clip.print.model.Download;

import java.util.List;

/**
 * Starts the download with the download and list captured when the dialog was built. The click
 * goes straight to showFallbackPurchase.
 */
final class PrintWebViewDownloadConfirmListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity activity;
	private final Download             download;
	private final List                 list;

	private PrintWebViewDownloadConfirmListener(PrintWebViewActivity activity, Download download, List
			list) {
		this.activity = activity;
		this.download = download;
		this.list = list;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity activity, Download download, List list) {
		return new PrintWebViewDownloadConfirmListener(activity, download, list);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showFallbackPurchase(download, list);
	}
}
