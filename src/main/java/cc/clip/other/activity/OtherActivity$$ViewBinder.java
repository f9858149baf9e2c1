/*
 * ButterKnife binder for OtherActivity. It binds the list view, routes item clicks to
 * onListItemClick with only the position, and copies ten string resources into the activity's
 * label fields. unbind clears only the list view and leaves the strings set.
 */
package cc.clip.other.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.clip.R;

public class OtherActivity$$ViewBinder<T extends OtherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast to ListView
    // and to AdapterView.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onListItemClick'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position goes on; the parent, row view and id are dropped, and footer clicks
        // arrive here too.
        target.onListItemClick(p2);
      }
    });
    // Strings are read from the context's resources at bind time, so they follow the current
    // locale and are the very values onListItemClick compares labels against.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.mViewHistory = res.getString(R.string.view_history);
    target.mOrderHistory = res.getString(R.string.order_history);
    target.mEditMsgCard = res.getString(R.string.edit_msg_card);
    target.mFaq = res.getString(R.string.faq);
    target.mWriteReview = res.getString(R.string.write_review);
    target.mLicense = res.getString(R.string.license);
    target.mClearCache = res.getString(R.string.clear_cache);
    target.mResetUuid = res.getString(R.string.reset_uuid);
    target.mCreatePhoto = res.getString(R.string.create_photo);
    target.mCreateSticker = res.getString(R.string.create_sticker);
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
