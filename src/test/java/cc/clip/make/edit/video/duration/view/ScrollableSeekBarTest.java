/*
 * Checks ScrollableSeekBar's minimum selection on the duration editor's layout: after wiring a 20
 * s video, it drags the left handle right twice and reads the start and end that the millis
 * callback reports.
 */
package cc.clip.make.edit.video.duration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cc.clip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trim bar's bound: a handle may not be dragged so far that less than 3 s stay selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollableSeekBarTest
{
	/**
	 * Last start and end in ms from the callback; both are -1 until it first fires.
	 */
	private int start = -1, end = -1;

	@Test
	public void leftHandleKeepsThreeSecondsSelected()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.fragment_edit_video_duration);
		idle();
		ScrollableSeekBar bar = (ScrollableSeekBar) activity.findViewById(R.id.scrollable_seek_bar);
		// wired as the duration editor wires it, for a 20 s video
		bar.totalMillis = 20000;
		// Frames span the scroll view's measured width for 20000 ms; LayoutSetupListener runs on
		// the thumb bar's layout.
		bar.thumbBar.addFrames(bar.scrollView.getMeasuredWidth(), 20000, R.color.gray);
		bar.thumbBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSetupListener(bar));
		bar.setOnMillisChangeCallback((s, e) -> { start = s; end = e; });
		idle();

		drag(bar.leftHandle, bar.scrollView.getMeasuredWidth() / 3);
		int allowedStart = start;
		assertTrue(allowedStart > 0 && end - allowedStart >= 3000);

		// A drag to two thirds would leave less than 3 s, so the start must stay where the first
		// drag put it.
		drag(bar.leftHandle, bar.scrollView.getMeasuredWidth() * 2 / 3);
		assertEquals(allowedStart, start);
		assertTrue(end - start >= 3000);
	}

	/**
	 * A down at the handle's origin, a move by dx and an up there, 10 ms apart, then idle so the
	 * callback has run.
	 */
	private static void drag(View handle, float dx)
	{
		long t = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, 0, 0));
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
