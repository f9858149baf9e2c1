/*
 * Binds SelectPrintMultipleActivity's views: bind looks up the recycler and next image by id and
 * stores them in the target's fields, and sends clicks on the next view through a debouncing
 * listener to onNextBtnClick; unbind clears both fields.
 */
package cc.clip.print.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class SelectPrintMultipleActivity$$ViewBinder<T extends SelectPrintMultipleActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.next_image, "field 'mNextImage'");
    target.mNextImage = finder.castView(view, R.id.next_image, "field 'mNextImage'");
    // The next view is not stored, only given a click handler; findRequiredView fails if any of
    // these ids is absent from the layout.
    view = finder.findRequiredView(source, R.id.next, "method 'onNextBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mNextImage = null;
  }
}
