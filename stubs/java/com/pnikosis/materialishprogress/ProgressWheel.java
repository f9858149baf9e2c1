package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for materialish-progress's `ProgressWheel` (real class name, obfuscated members): a
 * ring that shows progress as an arc, or spins while no progress is known. a() spins (until the
 * next setProgress); setProgress(0..1) draws that part of the ring. Plain stand-in.
 */
public class ProgressWheel extends View
{
	private static final float SPIN_DEGREES_PER_MS = 0.3f, SPIN_ARC = 60f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private float progress;
	private boolean spinning;
	private long spinStart;

	public ProgressWheel(Context context)
	{
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	/** spin */
	public void a()
	{
		spinning = true;
		spinStart = SystemClock.uptimeMillis();
		progress = 0f;
		invalidate();
	}

	public void setProgress(float progress)
	{
		spinning = false;
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float inset = paint.getStrokeWidth() / 2;
		ring.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		if (spinning)
		{
			float start = ((SystemClock.uptimeMillis() - spinStart) * SPIN_DEGREES_PER_MS) % 360f;
			canvas.drawArc(ring, start - 90f, SPIN_ARC, false, paint);
			postInvalidateOnAnimation();
		}
		else
		{
			canvas.drawArc(ring, -90f, progress * 360f, false, paint);
		}
	}
}
