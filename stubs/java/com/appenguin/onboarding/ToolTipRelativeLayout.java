package com.appenguin.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the onboarding library's `ToolTipRelativeLayout` (real class name): the layout
 * over the screen in which tooltips are shown. a(tip, anchor) makes the tooltip view for an
 * anchor; the app adds it to this layout itself. Plain stand-in.
 */
public class ToolTipRelativeLayout extends RelativeLayout
{
	public ToolTipRelativeLayout(Context context)
	{
		super(context);
	}

	public ToolTipRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public d_2 a(c_2 tip, View anchor)
	{
		return new d_2(getContext(), tip, anchor);
	}
}
