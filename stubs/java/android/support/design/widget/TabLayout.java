/*
 * Stand-in for the support library (design): android.support.design.widget.TabLayout. Plain
 * stand-in, no served package, built on HorizontalScrollView: setupWithViewPager makes one tab
 * (a TextView with the page title) per page of the pager's adapter; a click on a tab selects its
 * page, and the selected page marks its tab selected.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView
{
	private final LinearLayout mStrip;

	public TabLayout(Context context)
	{
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mStrip = new LinearLayout(context);
		mStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setupWithViewPager(final ViewPager viewPager)
	{
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null)
		{
			throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
		}
		mStrip.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++)
		{
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setClickable(true);
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					viewPager.setCurrentItem(position);
				}
			});
			mStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		viewPager.a(new ViewPager.f()
		{
			@Override
			public void a(int position, float positionOffset)
			{
			}

			@Override
			public void a(int position)
			{
				selectTab(position);
			}

			@Override
			public void b(int state)
			{
			}
		});
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position)
	{
		for (int i = 0; i < mStrip.getChildCount(); i++)
		{
			mStrip.getChildAt(i).setSelected(i == position);
		}
	}
}
