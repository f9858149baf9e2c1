/*
 * Stand-in for the support library (design): android.support.design.widget.Snackbar. Plain
 * stand-in, no served package: the message is a TextView at the bottom of the window's content
 * frame, removed again after the short duration (1.5 s).
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar
{
	private static final int SHORT_DURATION_MS = 1500;

	private final ViewGroup mParent;
	private final TextView mView;

	private Snackbar(ViewGroup parent, CharSequence text)
	{
		mParent = parent;
		mView = new TextView(parent.getContext());
		mView.setText(text);
		mView.setTextColor(Color.WHITE);
		mView.setBackgroundColor(0xFF323232);
		int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
		mView.setPadding(pad, pad, pad, pad);
	}

	/** make(view, text): the snackbar goes into the content frame that holds view. */
	public static Snackbar a(View view, CharSequence text)
	{
		ViewGroup fallback = null;
		View v = view;
		while (v != null)
		{
			if (v instanceof FrameLayout)
			{
				if (v.getId() == android.R.id.content)
				{
					return new Snackbar((ViewGroup) v, text);
				}
				fallback = (ViewGroup) v;
			}
			ViewParent p = v.getParent();
			v = p instanceof View ? (View) p : null;
		}
		if (fallback == null)
		{
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}
		return new Snackbar(fallback, text);
	}

	/** show */
	public void a()
	{
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		mParent.addView(mView, lp);
		mView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mParent.removeView(mView);
			}
		}, SHORT_DURATION_MS);
	}
}
