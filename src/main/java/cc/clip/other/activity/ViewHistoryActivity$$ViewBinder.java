/*
 * Wires ViewHistoryActivity's two bound fields to the views with ids state and recycler in the
 * given source, and clears both fields again on unbind.
 */
package cc.clip.other.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class ViewHistoryActivity$$ViewBinder<T extends ViewHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so both
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.state, "field 'mStateRelativeLayout'");
    target.mStateRelativeLayout = finder.castView(view, R.id.state, "field 'mStateRelativeLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mStateRelativeLayout = null;
    target.mRecyclerView = null;
  }
}
