/*
 * ButterKnife binder for FaqActivity. bind finds the state layout and web view by id, stores them
 * in the activity's fields, and attaches a debounced click listener on the contact view that calls
 * onContactClick. unbind clears both fields but leaves the click listener on the view.
 */
package cc.clip.other.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class FaqActivity$$ViewBinder<T extends FaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the field in the message.
    view = finder.findRequiredView(source, R.id.state, "field 'mStateRelativeLayout'");
    target.mStateRelativeLayout = finder.castView(view, R.id.state, "field 'mStateRelativeLayout'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.contact, "method 'onContactClick'");
    // Debouncing drops rapid repeat taps, so one press sends a single contact intent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mStateRelativeLayout = null;
    target.mWebView = null;
  }
}
