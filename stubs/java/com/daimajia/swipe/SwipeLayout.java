/*
 * The surface slides only to the left and jumps straight to open or closed, whereas the library
 * animates open and close and can also drag from other edges with other show modes.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for daimajia's `SwipeLayout` (real class name, obfuscated members): a row whose last
 * child (the surface) slides left to show the first child (the actions behind it). A release
 * ends open or closed by how far and how fast it was swiped; listeners hear the release and the
 * open and close. Members as the app spells them: a(listener) add a listener, b() close,
 * d() open. Plain stand-in.
 */
public class SwipeLayout extends FrameLayout
{
	private final List<SwipeListener> listeners = new ArrayList<>();
	private boolean swipeEnabled = true;
	private Status status = Status.Close;
	private float downX, downY, startOffset;
	private boolean dragging;
	private VelocityTracker velocity;

	public SwipeLayout(Context context)
	{
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setSwipeEnabled(boolean enabled)
	{
		swipeEnabled = enabled;
	}

	/** addSwipeListener */
	public void a(SwipeListener listener)
	{
		listeners.add(listener);
	}

	/** close */
	public void b()
	{
		moveTo(0);
	}

	/** open */
	public void d()
	{
		moveTo(-openWidth());
	}

	public Status getOpenStatus()
	{
		return status;
	}

	private View surface()
	{
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private int openWidth()
	{
		return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
	}

	private float offset()
	{
		View surface = surface();
		return surface == null ? 0 : surface.getTranslationX();
	}

	private void slide(float x)
	{
		View surface = surface();
		if (surface != null)
		{
			surface.setTranslationX(Math.max(-openWidth(), Math.min(0, x)));
		}
		if (dragging)
		{
			status = Status.Middle;
		}
	}

	/** Moves to open (-width) or closed (0) and tells the listeners when that changes the state. */
	private void moveTo(float x)
	{
		// Listeners hear only the final state here, while the library also reports when opening or
		// closing starts and each update during a drag.
		dragging = false;
		slide(x);
		Status before = status;
		status = x < 0 ? Status.Open : Status.Close;
		if (status == before)
		{
			return;
		}
		for (SwipeListener listener : new ArrayList<>(listeners))
		{
			if (status == Status.Open)
			{
				listener.a(this);
			}
			else
			{
				listener.r();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (!swipeEnabled)
		{
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				begin(event);
				return false;
			case MotionEvent.ACTION_MOVE:
				return beyondSlop(event);
			default:
				return false;
		}
	}

	private void begin(MotionEvent event)
	{
		downX = event.getX();
		downY = event.getY();
		startOffset = offset();
		dragging = false;
		if (velocity != null)
		{
			velocity.recycle();
		}
		velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
	}

	private boolean beyondSlop(MotionEvent event)
	{
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		return Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!swipeEnabled)
		{
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			begin(event);
			super.onTouchEvent(event);
			return true;
		}
		if (velocity != null)
		{
			velocity.addMovement(event);
		}
		if (action == MotionEvent.ACTION_MOVE)
		{
			if (!dragging && beyondSlop(event))
			{
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging)
			{
				slide(startOffset + event.getX() - downX);
				return true;
			}
			return super.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			float xvel = 0, yvel = 0;
			if (dragging && velocity != null)
			{
				velocity.computeCurrentVelocity(1000);
				xvel = velocity.getXVelocity();
				yvel = velocity.getYVelocity();
			}
			boolean wasDragging = dragging;
			if (!wasDragging)
			{
				super.onTouchEvent(event);
			}
			if (action == MotionEvent.ACTION_UP)
			{
				for (SwipeListener listener : new ArrayList<>(listeners))
				{
					listener.onHandRelease(this, xvel, yvel);
				}
			}
			if (wasDragging)
			{
				float fling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
				// A slow release opens past half the width here whatever the starting state,
				// unlike the library, whose cut-off differs for a row that began open and one that
				// began closed.
				boolean open = xvel < -fling || (xvel <= fling && offset() < -openWidth() / 2f);
				moveTo(open ? -openWidth() : 0);
			}
			if (velocity != null)
			{
				velocity.recycle();
				velocity = null;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public enum Status
	{
		Middle,
		Open,
		Close
	}

	/** a(layout): opened; r(): closed; onHandRelease: the finger let go, with its velocity. */
	public interface SwipeListener
	{
		void a(SwipeLayout layout);

		void r();

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}
}
