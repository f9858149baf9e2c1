/*
 * Stand-in for the support library (v4): android.support.v4.widget.DrawerLayout. Plain stand-in,
 * no served package, built on FrameLayout: the first child without a horizontal layout_gravity is
 * the content, a child with layout_gravity start/left/end/right is the drawer, shown when open and
 * hidden (INVISIBLE) when closed. Sliding is not modelled.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout
{
	/** DrawerListener; ActionBarDrawerToggle (v7.a.b_2) is one. */
	public interface DrawerListener
	{
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener mListener;
	private boolean mOpen;

	public DrawerLayout(Context context)
	{
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener)
	{
		mListener = listener;
	}

	private boolean isDrawer(View child)
	{
		int g = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		return g != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
				&& (Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) != 0
				&& (Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL;
	}

	private View findDrawer()
	{
		for (int c = 0; c < getChildCount(); c++)
		{
			if (isDrawer(getChildAt(c)))
			{
				return getChildAt(c);
			}
		}
		return null;
	}

	@Override
	public void onViewAdded(View child)
	{
		super.onViewAdded(child);
		if (isDrawer(child) && !mOpen)
		{
			child.setVisibility(INVISIBLE);
		}
	}

	/** openDrawer */
	public void a()
	{
		View drawer = findDrawer();
		if (drawer == null)
		{
			throw new IllegalArgumentException("No drawer view found");
		}
		if (!mOpen)
		{
			mOpen = true;
			drawer.setVisibility(VISIBLE);
			drawer.bringToFront();
			if (mListener != null)
			{
				mListener.onDrawerOpened(drawer);
			}
		}
	}

	/** closeDrawers */
	public void b()
	{
		View drawer = findDrawer();
		if (mOpen && drawer != null)
		{
			mOpen = false;
			drawer.setVisibility(INVISIBLE);
			if (mListener != null)
			{
				mListener.onDrawerClosed(drawer);
			}
		}
	}

}
