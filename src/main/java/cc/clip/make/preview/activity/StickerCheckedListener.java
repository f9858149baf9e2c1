/*
 * Forwards a compound button's new checked state to setStickerChecked on the sticker preview
 * activity given to create; each create call builds a new instance.
 */
package cc.clip.make.preview.activity;

import android.widget.CompoundButton;

final class StickerCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private StickerCheckedListener(StickerPreviewActivity activity) {
		this.activity = activity;
	}

	public static CompoundButton.OnCheckedChangeListener create(StickerPreviewActivity activity)
	{
		return new StickerCheckedListener(activity);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
	    activity.setStickerChecked(flag);
	}

	private final StickerPreviewActivity activity;
}
