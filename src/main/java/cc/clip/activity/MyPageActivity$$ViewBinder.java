/*
 * Finds MyPageActivity's pager and tab layout by id and assigns them to its fields, and unbind
 * sets both back to null. findRequiredView fails when either id is missing from the layout, and
 * the field name is given in the message.
 */
package cc.clip.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class MyPageActivity$$ViewBinder<T extends MyPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mSlidingTabs'");
    target.mSlidingTabs = finder.castView(view, R.id.tab_layout, "field 'mSlidingTabs'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mSlidingTabs = null;
  }
}
