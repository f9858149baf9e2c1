/*
 * Stand-in for the support library (v4): android.support.v4.view.ViewPager. Plain stand-in, no
 * served package, built on ViewGroup. It keeps the current page and its neighbours (within the
 * offscreen limit) instantiated by the adapter, lays the current page out in its bounds and its
 * neighbours beside it, and tells its listeners when a page is selected. Swiping is not modelled:
 * pages change through setCurrentItem (and the TabLayout that calls it).
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup
{
	/**
	 * OnPageChangeListener: a(position, offset) page scrolled, a(position) page selected,
	 * b(state) scroll state (this stand-in never drags, so it never reports a state).
	 */
	public interface f
	{
		void a(int position, float positionOffset);

		void a(int position);

		void b(int state);
	}

	/**
	 * SimpleOnPageChangeListener. The app overrides only b(int) and means "page selected" by it,
	 * so here the page-selected call a(int) hands on to b(int).
	 */
	public static class i implements f
	{
		@Override
		public void a(int position, float positionOffset)
		{
		}

		@Override
		public void a(int position)
		{
			b(position);
		}

		@Override
		public void b(int state)
		{
		}
	}

	private static final class ItemInfo
	{
		Object object;
		int position;
	}

	private PagerAdapter mAdapter;
	private int mCurItem;
	private int mOffscreenPageLimit = 1;
	private final ArrayList<ItemInfo> mItems = new ArrayList<>();
	private final ArrayList<f> mListeners = new ArrayList<>();
	private boolean mPopulating;
	private final DataSetObserver mObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			dataSetChanged();
		}
	};

	public ViewPager(Context context)
	{
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter)
	{
		if (mAdapter != null)
		{
			mAdapter.unregisterDataSetObserver(mObserver);
			mAdapter.startUpdate(this);
			for (ItemInfo ii : mItems)
			{
				mAdapter.a(this, ii.object);
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(mObserver);
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter()
	{
		return mAdapter;
	}

	public int getCurrentItem()
	{
		return mCurItem;
	}

	public void setCurrentItem(int item)
	{
		if (mAdapter == null || mAdapter.getCount() <= 0)
		{
			return;
		}
		if (item < 0)
		{
			item = 0;
		}
		else if (item >= mAdapter.getCount())
		{
			item = mAdapter.getCount() - 1;
		}
		if (item == mCurItem && !mItems.isEmpty())
		{
			return;
		}
		boolean selected = item != mCurItem;
		mCurItem = item;
		populate();
		requestLayout();
		if (selected)
		{
			for (f l : new ArrayList<>(mListeners))
			{
				l.a(item);
			}
		}
		// One scroll report with offset 0 follows every call that gets this far, even when the
		// page did not change; ViewPager instead reports offsets frame by frame while it scrolls.
		for (f l : new ArrayList<>(mListeners))
		{
			l.a(item, 0f);
		}
	}

	public void setOffscreenPageLimit(int limit)
	{
		if (limit < 1)
		{
			limit = 1;
		}
		if (limit != mOffscreenPageLimit)
		{
			mOffscreenPageLimit = limit;
			populate();
		}
	}

	/** addOnPageChangeListener */
	public void a(f listener)
	{
		mListeners.add(listener);
	}

	private void dataSetChanged()
	{
		int count = mAdapter.getCount();
		boolean changed = false;
		mAdapter.startUpdate(this);
		for (int n = 0; n < mItems.size(); n++)
		{
			ItemInfo ii = mItems.get(n);
			int newPos = mAdapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_UNCHANGED)
			{
				continue;
			}
			changed = true;
			if (newPos == PagerAdapter.POSITION_NONE)
			{
				mItems.remove(n--);
				mAdapter.a(this, ii.object);
			}
			else
			{
				if (ii.position == mCurItem)
				{
					mCurItem = newPos;
				}
				ii.position = newPos;
			}
		}
		mAdapter.finishUpdate(this);
		if (mCurItem >= count)
		{
			mCurItem = Math.max(0, count - 1);
		}
		if (changed || mItems.size() < Math.min(count, mOffscreenPageLimit * 2 + 1))
		{
			populate();
		}
		requestLayout();
	}

	private ItemInfo infoForPosition(int position)
	{
		for (ItemInfo ii : mItems)
		{
			if (ii.position == position)
			{
				return ii;
			}
		}
		return null;
	}

	void populate()
	{
		if (mAdapter == null || mPopulating)
		{
			return;
		}
		mPopulating = true;
		try
		{
			mAdapter.startUpdate(this);
			int count = mAdapter.getCount();
			int start = Math.max(0, mCurItem - mOffscreenPageLimit);
			int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
			for (int n = 0; n < mItems.size(); n++)
			{
				ItemInfo ii = mItems.get(n);
				if (ii.position < start || ii.position > end)
				{
					mItems.remove(n--);
					mAdapter.a(this, ii.object);
				}
			}
			for (int pos = start; pos <= end; pos++)
			{
				if (infoForPosition(pos) == null)
				{
					ItemInfo ii = new ItemInfo();
					ii.position = pos;
					ii.object = mAdapter.instantiateItem(this, pos);
					mItems.add(ii);
				}
			}
			// Unlike ViewPager, populate here never calls the adapter's setPrimaryItem for the
			// current page.
			mAdapter.finishUpdate(this);
		}
		finally
		{
			mPopulating = false;
		}
	}

	private ItemInfo infoForChild(View child)
	{
		for (ItemInfo ii : mItems)
		{
			if (mAdapter.isViewFromObject(child, ii.object))
			{
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
		int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
		for (int c = 0; c < getChildCount(); c++)
		{
			View child = getChildAt(c);
			if (child.getVisibility() != GONE)
			{
				child.measure(ws, hs);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int w = r - l - getPaddingLeft() - getPaddingRight();
		for (int c = 0; c < getChildCount(); c++)
		{
			View child = getChildAt(c);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
			// The current page always lands at the left padding and its neighbours a full width to
			// either side; ViewPager places pages by their offset from the first page and scrolls
			// to the current one.
			int left = getPaddingLeft() + (ii != null ? (ii.position - mCurItem) * w : 0);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
	}
}
