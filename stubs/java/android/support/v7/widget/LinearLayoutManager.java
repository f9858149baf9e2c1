/*
 * Stand-in for the support library (v7 recyclerview): android.support.v7.widget.LinearLayoutManager,
 * a list along one orientation. Plain stand-in, no served package; RecyclerView does the layout.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context)
	{
		this(VERTICAL);
	}

	public LinearLayoutManager(int orientation)
	{
		if (orientation != HORIZONTAL && orientation != VERTICAL)
		{
			throw new IllegalArgumentException("invalid orientation:" + orientation);
		}
		mOrientation = orientation;
	}
}
