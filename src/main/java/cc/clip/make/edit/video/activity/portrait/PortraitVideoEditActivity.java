/*
 * Routes the editing hooks of VideoEditActivity to portrait screens. The video picker gets a clone
 * of the material. Text stamps open the portrait text editor with the product size and type, and
 * music sources open the portrait music list. Each launch uses its own request code (2 picker, 3
 * new stamp, 4 existing stamp, 5 music) so the results can be told apart.
 */
package cc.clip.make.edit.video.activity.portrait;

import cc.clip.make.edit.text.activity.EditTextPortraitActivity_;
import cc.clip.make.select.music.activity.SelectMusicPortraitActivity_;
import cc.clip.make.select.music.source.SelectMusicSrcFragment;
import cc.clip.make.select.photo.activity.SelectPhotoPortraitActivity_;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.make.edit.video.activity.VideoEditActivity;

public class PortraitVideoEditActivity extends VideoEditActivity {

    @Override
    protected final void onStampSelected(final int position) {
        // The stamp's position is passed along with the stamp itself, so the result for code 4 can
        // be tied back to that slot.
        EditTextPortraitActivity_.create(PortraitVideoEditActivity.this).productSize(material.getProductSize()).product(productType).stamp((TextStamp) material.getStamp(position)).position(position).startForResult(4);
    }

    @Override
    protected final void openVideoPicker() {
        SelectPhotoPortraitActivity_.intent(this).product(productType).material(material.clone()).startForResult(2);
    }

    @Override
    protected final void openStampEditor() {
        EditTextPortraitActivity_.create(PortraitVideoEditActivity.this).productSize(material.getProductSize()).product(productType).startForResult(3);
    }

    @Override
    public final void onSourceSelected(final SelectMusicSrcFragment.Source source) {
        SelectMusicPortraitActivity_.intentBuilder(this).source(source).startForResult(5);
    }
}
