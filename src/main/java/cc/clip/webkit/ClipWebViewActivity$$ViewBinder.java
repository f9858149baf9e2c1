/*
 * Binds ClipWebViewActivity's state layout and web view from their layout ids, and the Finder
 * fails if either view is missing. Unbind clears both fields, so the activity keeps no stale view
 * references.
 */
package cc.clip.webkit;

import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class ClipWebViewActivity$$ViewBinder<T extends ClipWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.state, "field 'mStateRelativeLayout'");
    target.mStateRelativeLayout = finder.castView(view, R.id.state, "field 'mStateRelativeLayout'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mStateRelativeLayout = null;
    target.mWebView = null;
  }
}
