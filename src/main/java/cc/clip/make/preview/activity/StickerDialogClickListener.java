/*
 * Dialog click listener that calls retryLoad on the sticker preview activity it was created with;
 * both arguments are ignored, so every button and index does the same thing.
 */
package cc.clip.make.preview.activity;

import android.content.DialogInterface;

final class StickerDialogClickListener implements DialogInterface.OnClickListener {
	private StickerDialogClickListener(StickerPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(StickerPreviewActivity activity)
	{
		return new StickerDialogClickListener(activity);
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.retryLoad();
	}

	private final StickerPreviewActivity activity;
}
