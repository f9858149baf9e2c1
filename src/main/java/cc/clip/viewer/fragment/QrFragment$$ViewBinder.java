/*
 * Connects QrFragment's views after inflation: the light toggle and the swipe guide are assigned
 * to the fragment's fields, and taps on the clip image reach onClipClick through a debouncing
 * listener. unbind clears the two fields, while the click listener stays on its view.
 */
package cc.clip.viewer.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class QrFragment$$ViewBinder<T extends QrFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.light, "field 'mLightButton'");
    target.mLightButton = finder.castView(view, R.id.light, "field 'mLightButton'");
    view = finder.findRequiredView(source, R.id.swipe_guide, "field 'mSwipeGuideView'");
    target.mSwipeGuideView = finder.castView(view, R.id.swipe_guide, "field 'mSwipeGuideView'");
    view = finder.findRequiredView(source, R.id.clip_image, "method 'onClipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClipClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLightButton = null;
    target.mSwipeGuideView = null;
  }
}
