/*
 * Draws a plain bubble with no text under its anchor, while the library's ToolTipView shows the
 * text set on its ToolTip inside the bubble.
 */
package com.appenguin.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the onboarding library's `ToolTipView` (obfuscated `d`): a bubble drawn in the
 * tooltip's colour below its anchor view, with a pointer up to it; a() removes it.
 * Plain stand-in.
 */
public class d_2 extends View
{
	private static final float DP_WIDTH = 120f, DP_HEIGHT = 48f, DP_POINTER = 10f, DP_RADIUS = 6f;

	private final c_2 tip;
	private final View anchor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF bubble = new RectF();

	d_2(Context context, c_2 tip, View anchor)
	{
		super(context);
		this.tip = tip;
		this.anchor = anchor;
		paint.setColor(tip.color);
		if (tip.shadow)
		{
			paint.setShadowLayer(4f, 0f, 2f, Color.argb(96, 0, 0, 0));
		}
		if (tip.animation != c_2.a_2.NONE)
		{
			setAlpha(0f);
		}
	}

	/** remove */
	public void a()
	{
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
		{
			parent.removeView(this);
		}
	}

	private float dp(float value)
	{
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension((int) dp(DP_WIDTH), (int) dp(DP_HEIGHT + (tip.pointer ? DP_POINTER : 0)));
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (tip.animation != c_2.a_2.NONE)
		{
			// Every animation type only fades in over 200 ms here, whereas the library grows
			// FROM_MASTER_VIEW out of the anchor and slides FROM_TOP in from above.
			animate().alpha(1f).setDuration(200).start();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		place();
	}

	/** Centres the bubble under the anchor, inside the parent. */
	private void place()
	{
		View parent = (View) getParent();
		if (parent == null || anchor == null)
		{
			return;
		}
		int[] parentAt = new int[2];
		int[] anchorAt = new int[2];
		parent.getLocationInWindow(parentAt);
		anchor.getLocationInWindow(anchorAt);
		float x = anchorAt[0] - parentAt[0] + anchor.getWidth() / 2f - getMeasuredWidth() / 2f;
		float y = anchorAt[1] - parentAt[1] + anchor.getHeight();
		x = Math.max(0, Math.min(x, parent.getWidth() - getMeasuredWidth()));
		setX(x);
		setY(y);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float pointer = tip.pointer ? dp(DP_POINTER) : 0;
		bubble.set(0, pointer, getWidth(), getHeight());
		canvas.drawRoundRect(bubble, dp(DP_RADIUS), dp(DP_RADIUS), paint);
		if (pointer > 0)
		{
			float mid = getWidth() / 2f;
			path.reset();
			path.moveTo(mid - pointer, pointer);
			path.lineTo(mid, 0);
			path.lineTo(mid + pointer, pointer);
			path.close();
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (tip.tapToDismiss && event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			performClick();
			a();
			return true;
		}
		return tip.tapToDismiss || super.onTouchEvent(event);
	}

	@Override
	public boolean performClick()
	{
		return super.performClick();
	}
}
