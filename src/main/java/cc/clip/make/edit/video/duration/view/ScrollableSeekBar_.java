/*
 * Concrete ScrollableSeekBar that inflates R.layout.view_scrollable_seekbar into itself, binds the
 * parent's view fields by id in a(...), and makes itself the scroll view's listener so scrolling
 * reaches notifyMillisChanged. restoreState is deferred through a main-looper Handler. The bound
 * fields stay null until a(...) has run, so parent methods that touch them must not be called
 * before then.
 */
package cc.clip.make.edit.video.duration.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import cc.clip.R;

import org.a.a.b.c_2;

public final class ScrollableSeekBar_ extends ScrollableSeekBar implements org.a.a.b.a_2, org.a.a.b.b_2 {

	private boolean alreadyInflated = false;

	private final c_2 viewChangedNotifier = new c_2();

	private Handler handler = new Handler(Looper.getMainLooper());

	public ScrollableSeekBar_(Context context) {
		super(context);
		setupNotifier();
	}

	public ScrollableSeekBar_(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupNotifier();
	}

	public ScrollableSeekBar_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupNotifier();
	}

	@Override
	public final void onFinishInflate() {
		// The flag keeps inflation and the a call from repeating if onFinishInflate runs again.
		if (!alreadyInflated) {
			alreadyInflated = true;
			inflate(getContext(), R.layout.view_scrollable_seekbar, this);
			viewChangedNotifier.a((org.a.a.b.a_2) this);
		}
		super.onFinishInflate();
	}

	private void setupNotifier() {
		// Passes viewChangedNotifier to c_2.a and keeps its return value, registers this, then
		// passes that value back; the three calls stay in this order.
		final c_2 previousNotifier = c_2.a(viewChangedNotifier);
		c_2.a((org.a.a.b.b_2) this);
		c_2.a(previousNotifier);
	}

	@Override
	public final void a(final org.a.a.b.a_2 viewFinder) {
		thumbBar = (ThumbnailBar) viewFinder.findViewById(R.id.video_thumb_bar);
		rightArea = viewFinder.findViewById(R.id.right_area);
		leftArea = viewFinder.findViewById(R.id.left_area);
		rightHandleTouchArea = viewFinder.findViewById(R.id.right_handle_touch_area);
		leftHandleTouchArea = viewFinder.findViewById(R.id.left_handle_touch_area);
		rightHandle = viewFinder.findViewById(R.id.right_handle);
		seekPin = viewFinder.findViewById(R.id.seek_pin);
		leftHandle = viewFinder.findViewById(R.id.left_handle);
		scrollView = (CustomHorizontalScrollView) viewFinder.findViewById(R.id.scroll);
		// Sends scroll changes to ScrollableSeekBar.onScrollChanged, which then stands in for the
		// scroll view's own handler.
		scrollView.setOnScrollChangeListener(this);
	}

	@Override
	public final void restoreState() {
		// Posting applies scrollX on a later main-thread message than the width changes
		// LayoutSetupListener has just made.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ScrollableSeekBar_.super.restoreState();
			}
		});
	}
}
