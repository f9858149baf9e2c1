/*
 * One-shot global layout callback that finishes setting up a ScrollableSeekBar once its views have
 * measured sizes. It unregisters itself, then either collapses the selection with reset for clips
 * under 3000 ms, or places both edge areas from saved state or the default margin and enables
 * handle dragging. It always ends with restoreState.
 */
package cc.clip.make.edit.video.duration.view;

import android.os.Build;
import android.view.ViewTreeObserver;

public final class LayoutSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ScrollableSeekBar seekBar;
	
	public LayoutSetupListener(ScrollableSeekBar bar) {
		seekBar = bar;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		// Unregistering first stops later layout passes from redoing the setup; before Jelly Bean
		// only the older method name exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			seekBar.thumbBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			seekBar.thumbBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		if (seekBar.totalMillis < 3000) {
			seekBar.reset();
		} else {
			seekBar.setLeftWidth(seekBar.state != null ? seekBar.state.leftWidth : ThumbnailBar.edgeMargin(seekBar.scrollView.getMeasuredWidth()));
			seekBar.setRightWidth(seekBar.state != null ? seekBar.scrollView.getRight() - seekBar.state.rightWidth : ThumbnailBar.edgeMargin(seekBar.scrollView.getMeasuredWidth()));
			seekBar.leftHandleTouchArea.setOnTouchListener(seekBar.touchListener);
			seekBar.rightHandleTouchArea.setOnTouchListener(seekBar.touchListener);
			seekBar.leftHandle.setOnTouchListener(seekBar.touchListener);
			seekBar.rightHandle.setOnTouchListener(seekBar.touchListener);
		}
		seekBar.restoreState();
	}
}
