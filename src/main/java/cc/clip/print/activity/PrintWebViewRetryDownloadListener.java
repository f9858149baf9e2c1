package cc.clip.print.activity;

import android.content.DialogInterface;

import cc.clip.print.model.Download;

import java.util.List;

/**
 * Carries the same data as the confirm listener, and the click starts the same free download
 * again through showFallbackPurchase.
 */
final class PrintWebViewRetryDownloadListener implements DialogInterface.OnClickListener {
	private final PrintWebViewActivity activity;
	private final Download             download;
	private final List                 list;

	private PrintWebViewRetryDownloadListener(PrintWebViewActivity activity, Download download, List
			list) {
		this.activity = activity;
		this.download = download;
		this.list = list;
	}

	public static DialogInterface.OnClickListener create(PrintWebViewActivity activity, Download download, List list) {
		return new PrintWebViewRetryDownloadListener(activity, download, list);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showFallbackPurchase(download, list);
	}
}
