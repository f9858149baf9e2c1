/*
 * Concrete ThumbnailBar that sets horizontal orientation and match-parent width in a(...) after
 * inflation, posts each setThumbnail call onto the main looper, and runs loadThumbnails through
 * org.a.a.a_2.a. The base loadThumbnails calls the overridden setThumbnail, so every bitmap
 * assignment reaches the ImageViews through the Handler, whichever thread produced the bitmap.
 */
package cc.clip.make.edit.video.duration.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cc.clip.make.model.Video;

import org.a.a.b.c_2;

public final class ThumbnailLinearLayout_ extends ThumbnailBar implements org.a.a.b.a_2, org.a.a.b.b_2 {

	private boolean alreadyInflated = false;

	private final c_2 viewChangedNotifier = new c_2();

	private Handler handler = new Handler(Looper.getMainLooper());

	public ThumbnailLinearLayout_(Context context) {
		super(context);
		setupNotifier();
	}

	public ThumbnailLinearLayout_(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupNotifier();
	}

	public ThumbnailLinearLayout_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupNotifier();
	}

	@Override
	public final void onFinishInflate() {
		// The flag keeps the a call from repeating if onFinishInflate runs again.
		if (!alreadyInflated) {
			alreadyInflated = true;
			viewChangedNotifier.a((org.a.a.b.a_2) this);
		}
		super.onFinishInflate();
	}

	/**
	 * Same three-call order as in ScrollableSeekBar_.
	 */
	private void setupNotifier() {
		final c_2 previousNotifier = c_2.a(viewChangedNotifier);
		c_2.a((org.a.a.b.b_2) this);
		c_2.a(previousNotifier);
	}

	@Override
	public final void a(final org.a.a.b.a_2 viewFinder) {
		setOrientation(HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final void setThumbnail(final int idx, final Bitmap bitmap) {
		// Index and bitmap are captured and applied on a later main-thread message, so child idx
		// must still exist at that point.
		handler.post(new Runnable() {

			@Override
			public void run() {
				ThumbnailLinearLayout_.super.setThumbnail(idx, bitmap);
			}
		});
	}

	@Override
	public final void loadThumbnails(final Video video, final int frameCount) {
		// Any Throwable from loading goes to the default uncaught exception handler with the
		// current thread instead of propagating.
		org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
			@Override
			public final void a() {
				try {
					ThumbnailLinearLayout_.super.loadThumbnails(video, frameCount);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
							Thread.currentThread(), e);
				}
			}
		});
	}
}
