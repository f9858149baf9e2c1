/*
 * Finds SplashActivity's progress bar and warning text by id and assigns them to its fields. A tap
 * on the warning calls onRetryTextClick, so the warning also works as a retry button.
 * DebouncingOnClickListener ignores quick repeat taps, so a burst of taps starts one reload.
 * unbind clears both fields but leaves the click listener on the view.
 */
package cc.clip.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, android.R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.warning, "field 'mWarningView' and method 'onRetryTextClick'");
    target.mWarningView = finder.castView(view, R.id.warning, "field 'mWarningView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryTextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mWarningView = null;
  }
}
