/*
 * Action whose call ignores its argument and calls getBlinkedSticker on the held sticker preview
 * activity.
 */
package cc.clip.make.preview.activity;

final class StickerPreviewAction implements d.c.b_2 {
	StickerPreviewAction(StickerPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object obj)
	{
	    activity.getBlinkedSticker();
	}

	private final StickerPreviewActivity activity;
}
