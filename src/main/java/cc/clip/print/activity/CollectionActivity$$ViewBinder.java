/*
 * Binds CollectionActivity's views once its layout is set. It looks up the recycler view into
 * mRecyclerView, and it attaches debouncing click listeners that send the print and create buttons
 * to onNextBtnClick and onCreateBtnClick. Each lookup is required, so a layout missing any of
 * these ids fails inside bind.
 */
package cc.clip.print.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.print, "method 'onNextBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.create, "method 'onCreateBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateBtnClick();
      }
    });
  }

  /**
   * Only the field is cleared here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
