/*
 * Binds CollectionDetailActivity's views once its layout is set. It stores the preview layout, the
 * delete button and the copy-to-external-directory button in their fields. It attaches debouncing
 * click listeners that call onDeleteBtnClick and onCopyExternalDirBtnClick. Every lookup is
 * required, so a missing id fails inside bind. unbind nulls the three fields but leaves the
 * listeners on the views.
 */
package cc.clip.print.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;
import cc.clip.print.view.PreviewVideoLayout;

public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_btn, "field 'mPreview'");
    target.mPreview = finder.castView(view, R.id.preview_btn, "field 'mPreview'");
    // The same view is used both as the field and as the click target, so one lookup serves both;
    // the description names both for the error message.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteBtn' and method 'onDeleteBtnClick'");
    target.mDeleteBtn = finder.castView(view, R.id.delete, "field 'mDeleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.copy_ex_dir, "field 'mCopyExternalDirBtn' and method 'onCopyExternalDirBtnClick'");
    target.mCopyExternalDirBtn = finder.castView(view, R.id.copy_ex_dir, "field 'mCopyExternalDirBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyExternalDirBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPreview = null;
    target.mDeleteBtn = null;
    target.mCopyExternalDirBtn = null;
  }
}
