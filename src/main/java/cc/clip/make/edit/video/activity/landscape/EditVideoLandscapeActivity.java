/*
 * Landscape base for the video editor. After the parent's onCreate it makes the window fullscreen.
 * It sends music source choice, video picking, new text stamps and edits of an existing stamp to
 * landscape screens, passing request codes 5, 2, 3 and 4 to each builder's a call.
 */
package cc.clip.make.edit.video.activity.landscape;

import android.os.Bundle;
import android.view.WindowManager;

import cc.clip.make.edit.text.activity.EditTextLandscapeActivity_;
import cc.clip.make.edit.video.activity.VideoEditActivity;
import cc.clip.make.select.music.activity.SelectMusicLandscapeActivity_;
import cc.clip.make.select.music.source.SelectMusicSrcFragment;
import cc.clip.make.select.photo.activity.SelectPhotoLandscapeActivity_;
import cc.clip.make.select.template.model.TextStamp;

public abstract class EditVideoLandscapeActivity extends VideoEditActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public final void onSourceSelected(SelectMusicSrcFragment.Source source) {
		SelectMusicLandscapeActivity_
		.intentBuilder(this)
		.withSource(source).a(5);
	}

	@Override
	protected final void openVideoPicker() {
		SelectPhotoLandscapeActivity_
		.intent(this)
		.withProduct(productType)
		.withMaterial(material.clone())
		.a(2);
	}

	@Override
	protected final void openStampEditor() {
		EditTextLandscapeActivity_
		.intentBuilder(this)
		.withProductSize(material.getProductSize())
		.withProduct(productType)
		.a(3);
	}

	@Override
	protected final void onStampSelected(int stampId) {
		EditTextLandscapeActivity_
		.intentBuilder(this)
		.withStamp((TextStamp)material.getStamp(stampId))
		.withProduct(productType)
		.withProductSize(material.getProductSize())
		.withStampId(stampId)
		.a(4);
	}

}
