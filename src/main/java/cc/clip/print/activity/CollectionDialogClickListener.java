/*
 * Dialog click listener that routes any button press to CollectionDetailActivity.onDialogConfirmed
 * for the activity given to create; which button was pressed is not checked.
 */
package cc.clip.print.activity;

import android.content.DialogInterface;

final class CollectionDialogClickListener implements DialogInterface.OnClickListener {
	private final CollectionDetailActivity activity;

	private CollectionDialogClickListener(CollectionDetailActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(CollectionDetailActivity activity) {
		return new CollectionDialogClickListener(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CollectionDetailActivity.onDialogConfirmed(activity);
	}
}
