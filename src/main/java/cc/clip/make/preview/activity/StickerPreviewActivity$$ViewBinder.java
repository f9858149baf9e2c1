/*
 * Binds StickerPreviewActivity's annotated views with ButterKnife. bind looks up the hint
 * container, marker hint image and light toggle as required views, casts them into the target's
 * fields, and routes clicks on the complete view to onCompleteBtnClick through a debouncing
 * listener; unbind clears the three fields.
 */
package cc.clip.make.preview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class StickerPreviewActivity$$ViewBinder<T extends StickerPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.hint_container, "field 'mHintLayout'");
    target.mHintLayout = finder.castView(view, R.id.hint_container, "field 'mHintLayout'");
    view = finder.findRequiredView(source, R.id.marker_hint_image, "field 'mHintMarkerImage'");
    target.mHintMarkerImage = finder.castView(view, R.id.marker_hint_image, "field 'mHintMarkerImage'");
    view = finder.findRequiredView(source, R.id.light, "field 'mLightButton'");
    target.mLightButton = finder.castView(view, R.id.light, "field 'mLightButton'");
    view = finder.findRequiredView(source, R.id.complete, "method 'onCompleteBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCompleteBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHintLayout = null;
    target.mHintMarkerImage = null;
    target.mLightButton = null;
  }
}
