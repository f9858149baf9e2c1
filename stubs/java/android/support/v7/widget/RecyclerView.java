/*
 * Stand-in for the support library (v7 recyclerview): android.support.v7.widget.RecyclerView with
 * its Adapter (also as the obfuscated a_2), ViewHolder (also as u), ItemDecoration (g) and a
 * LayoutManager base. Plain stand-in, no served package, built on ViewGroup.
 * It keeps one bound holder per adapter position: it creates and binds them when it has both an
 * adapter and a layout manager, and brings them in line on each notify call (inserted and removed
 * ranges shift the holders, changed ones are bound again). Children are laid out as a list or a
 * grid of the layout manager's span count, along its orientation, with the decorations' offsets.
 * Scrolling and item animations are not modelled.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup
{
	public static final int NO_POSITION = -1;
	public static final long NO_ID = -1;

	/** The layout manager base that LinearLayoutManager, t and StaggeredGridLayoutManager extend. */
	public abstract static class LayoutManager
	{
		int mOrientation = LinearLayoutManager.VERTICAL;
		int mSpanCount = 1;
		RecyclerView mRecyclerView;
	}

	public abstract static class ViewHolder
	{
		public final View itemView;
		int mPosition = NO_POSITION;
		int mItemViewType;
		boolean mBound;

		public ViewHolder(View itemView)
		{
			if (itemView == null)
			{
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		/** getAdapterPosition */
		public final int d()
		{
			return mPosition;
		}
	}

	/** ViewHolder under its obfuscated name; a is the item view */
	public abstract static class u extends ViewHolder
	{
		public final View a;

		public u(View itemView)
		{
			super(itemView);
			a = itemView;
		}
	}

	/** ItemDecoration: a(outRect, view) is getItemOffsets */
	public abstract static class g
	{
		/**
		 * Only the offsets are modelled: nothing in this stub draws decorations, while
		 * RecyclerView also calls an ItemDecoration's onDraw and onDrawOver around its children.
		 */
		public void a(Rect outRect, View view)
		{
			outRect.set(0, 0, 0, 0);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder>
	{
		final ArrayList<RecyclerView> mObservers = new ArrayList<>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position)
		{
			return 0;
		}

		public long getItemId(int position)
		{
			return NO_ID;
		}

		public final void notifyDataSetChanged()
		{
			for (RecyclerView rv : new ArrayList<>(mObservers))
			{
				rv.onChanged();
			}
		}

		public final void notifyItemChanged(int position)
		{
			notifyItemRangeChanged(position, 1);
		}

		public final void notifyItemRangeChanged(int positionStart, int itemCount)
		{
			for (RecyclerView rv : new ArrayList<>(mObservers))
			{
				rv.onItemRangeChanged(positionStart, itemCount);
			}
		}

		public final void notifyItemInserted(int position)
		{
			notifyItemRangeInserted(position, 1);
		}

		public final void notifyItemRangeInserted(int positionStart, int itemCount)
		{
			for (RecyclerView rv : new ArrayList<>(mObservers))
			{
				rv.onItemRangeInserted(positionStart, itemCount);
			}
		}

		public final void notifyItemRemoved(int position)
		{
			notifyItemRangeRemoved(position, 1);
		}

		public final void notifyItemRangeRemoved(int positionStart, int itemCount)
		{
			for (RecyclerView rv : new ArrayList<>(mObservers))
			{
				rv.onItemRangeRemoved(positionStart, itemCount);
			}
		}

		/** notifyDataSetChanged */
		public final void d()
		{
			notifyDataSetChanged();
		}

		/** notifyItemRangeChanged */
		public final void a(int positionStart, int itemCount)
		{
			notifyItemRangeChanged(positionStart, itemCount);
		}

		/** notifyItemRangeInserted */
		public final void b(int positionStart, int itemCount)
		{
			notifyItemRangeInserted(positionStart, itemCount);
		}

		/** Called with the old item count after the items were cleared: all of them are removed. */
		public final void f(int itemCount)
		{
			notifyItemRangeRemoved(0, itemCount);
		}
	}

	/** Adapter under its obfuscated names: a(parent, type) creates, a(holder, position) binds, b() counts */
	public abstract static class a_2<VH extends u> extends Adapter<VH>
	{
		public abstract VH a(ViewGroup parent, int viewType);

		public abstract void a(VH holder, int position);

		public abstract int b();

		/** getItemViewType */
		public int a(int position)
		{
			return 0;
		}

		@Override
		public final VH onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return a(parent, viewType);
		}

		@Override
		public final void onBindViewHolder(VH holder, int position)
		{
			a(holder, position);
		}

		@Override
		public final int getItemCount()
		{
			return b();
		}

		@Override
		public final int getItemViewType(int position)
		{
			return a(position);
		}

		/** notifyDataSetChanged */
		public final void c()
		{
			notifyDataSetChanged();
		}

		/** notifyItemChanged */
		public final void c(int position)
		{
			notifyItemChanged(position);
		}

		/** notifyItemRemoved */
		public final void e(int position)
		{
			notifyItemRemoved(position);
		}
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		ViewHolder mViewHolder;

		public LayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
		}

		public LayoutParams(int width, int height)
		{
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
			if (source instanceof MarginLayoutParams)
			{
				MarginLayoutParams m = (MarginLayoutParams) source;
				setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private Adapter mAdapter;
	private LayoutManager mLayout;
	private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
	private final ArrayList<g> mDecorations = new ArrayList<>();
	private boolean mHasFixedSize;
	private boolean mSyncing;
	private boolean mSyncAgain;
	private final Rect mTmpRect = new Rect();

	public RecyclerView(Context context)
	{
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressWarnings("rawtypes")
	public void setAdapter(Adapter adapter)
	{
		if (mAdapter != null)
		{
			mAdapter.mObservers.remove(this);
		}
		for (ViewHolder h : mHolders)
		{
			if (h != null)
			{
				recycle(h);
			}
		}
		mHolders.clear();
		removeAllViews();
		mAdapter = adapter;
		if (adapter != null)
		{
			adapter.mObservers.add(this);
		}
		sync();
	}

	public void setLayoutManager(LayoutManager layout)
	{
		if (layout == mLayout)
		{
			return;
		}
		if (layout != null && layout.mRecyclerView != null)
		{
			throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
		}
		if (mLayout != null)
		{
			mLayout.mRecyclerView = null;
		}
		mLayout = layout;
		if (layout != null)
		{
			layout.mRecyclerView = this;
		}
		for (ViewHolder h : mHolders)
		{
			if (h != null)
			{
				h.mBound = false;
			}
		}
		sync();
	}

	public void setHasFixedSize(boolean hasFixedSize)
	{
		// Only stored: nothing in this stub reads it, while RecyclerView uses it to skip a full
		// relayout when only the adapter's contents change.
		mHasFixedSize = hasFixedSize;
	}

	/** addItemDecoration */
	public void a(g decoration)
	{
		mDecorations.add(decoration);
		requestLayout();
	}

	/** The adapter position of the holder a child view belongs to, or NO_POSITION. */
	public static int c(View child)
	{
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp instanceof LayoutParams && ((LayoutParams) lp).mViewHolder != null)
		{
			return ((LayoutParams) lp).mViewHolder.mPosition;
		}
		return NO_POSITION;
	}

	// ---- adapter changes

	void onChanged()
	{
		for (ViewHolder h : mHolders)
		{
			if (h != null)
			{
				h.mBound = false;
			}
		}
		// Every notify call rebinds at once inside the adapter's own call, whereas RecyclerView
		// queues adapter updates and applies them on its next layout pass.
		sync();
	}

	void onItemRangeChanged(int start, int count)
	{
		for (int p = Math.max(0, start); p < Math.min(mHolders.size(), start + count); p++)
		{
			ViewHolder h = mHolders.get(p);
			if (h != null)
			{
				h.mBound = false;
			}
		}
		sync();
	}

	void onItemRangeInserted(int start, int count)
	{
		if (mLayout == null)
		{
			return;
		}
		int at = Math.max(0, Math.min(start, mHolders.size()));
		for (int n = 0; n < count; n++)
		{
			mHolders.add(at, null);
		}
		sync();
	}

	void onItemRangeRemoved(int start, int count)
	{
		int from = Math.max(0, start);
		int to = Math.min(mHolders.size(), start + count);
		for (int p = to - 1; p >= from; p--)
		{
			ViewHolder h = mHolders.remove(p);
			if (h != null)
			{
				recycle(h);
			}
		}
		sync();
	}

	private void recycle(ViewHolder h)
	{
		if (h.itemView.getParent() == this)
		{
			removeView(h.itemView);
		}
		h.mPosition = NO_POSITION;
		h.mBound = false;
	}

	@SuppressWarnings("unchecked")
	private void sync()
	{
		if (mAdapter == null || mLayout == null)
		{
			return;
		}
		if (mSyncing)
		{
			mSyncAgain = true;
			return;
		}
		mSyncing = true;
		try
		{
			do
			{
				mSyncAgain = false;
				int count = mAdapter.getItemCount();
				while (mHolders.size() > count)
				{
					ViewHolder h = mHolders.remove(mHolders.size() - 1);
					if (h != null)
					{
						recycle(h);
					}
				}
				while (mHolders.size() < count)
				{
					mHolders.add(null);
				}
				// Unlike RecyclerView, which creates and binds holders only for visible items and
				// reuses detached ones through its recycled view pool, each adapter position keeps
				// its own holder and attached child here. So onCreateViewHolder runs once per
				// item: with 500 items, 500 views exist, and a recycled holder is dropped, never
				// reused.
				for (int pos = 0; pos < count; pos++)
				{
					ViewHolder h = mHolders.get(pos);
					int type = mAdapter.getItemViewType(pos);
					if (h != null && h.mItemViewType != type)
					{
						recycle(h);
						h = null;
					}
					if (h == null)
					{
						h = mAdapter.onCreateViewHolder(this, type);
						if (h.itemView.getParent() != null)
						{
							throw new IllegalStateException("ViewHolder views must not be attached when created."
									+ " Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
						}
						h.mItemViewType = type;
						mHolders.set(pos, h);
					}
					h.mPosition = pos;
				}
				for (int pos = 0; pos < count; pos++)
				{
					ViewHolder h = mHolders.get(pos);
					if (!h.mBound)
					{
						h.mBound = true;
						mAdapter.onBindViewHolder(h, pos);
					}
				}
				attachViews();
			}
			while (mSyncAgain);
		}
		finally
		{
			mSyncing = false;
		}
		requestLayout();
		invalidate();
	}

	private void attachViews()
	{
		for (int i = 0; i < mHolders.size(); i++)
		{
			ViewHolder h = mHolders.get(i);
			View v = h.itemView;
			if (i < getChildCount() && getChildAt(i) == v)
			{
				continue;
			}
			if (v.getParent() == this)
			{
				removeView(v);
			}
			ViewGroup.LayoutParams p = v.getLayoutParams();
			LayoutParams lp = p == null ? (LayoutParams) generateDefaultLayoutParams()
					: p instanceof LayoutParams ? (LayoutParams) p : new LayoutParams(p);
			lp.mViewHolder = h;
			addView(v, i, lp);
		}
		while (getChildCount() > mHolders.size())
		{
			removeViewAt(getChildCount() - 1);
		}
	}

	// ---- layout

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}

	private Rect insets(View child)
	{
		Rect out = new Rect();
		for (g d : mDecorations)
		{
			mTmpRect.set(0, 0, 0, 0);
			d.a(mTmpRect, child);
			out.left += mTmpRect.left;
			out.top += mTmpRect.top;
			out.right += mTmpRect.right;
			out.bottom += mTmpRect.bottom;
		}
		return out;
	}

	private static int chooseSize(int spec, int content)
	{
		// An AT_MOST spec yields its full size here, so a wrap_content list fills the space it is
		// offered; RecyclerView's LayoutManager.chooseSize takes the smaller of that size and the
		// content size instead.
		return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? content : MeasureSpec.getSize(spec);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		// like the real one, a layout pass picks up items the adapter holds without having
		// notified them
		if (mAdapter != null && mHolders.size() != mAdapter.getItemCount())
		{
			sync();
		}
		boolean vertical = mLayout == null || mLayout.mOrientation == LinearLayoutManager.VERTICAL;
		int span = mLayout != null ? mLayout.mSpanCount : 1;
		int padCross = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int padMain = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		int crossSpec = vertical ? widthSpec : heightSpec;
		int cross = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(crossSpec) - padCross;
		int main = 0;
		int maxCross = 0;
		int n = getChildCount();
		for (int i = 0; i < n; i += span)
		{
			int line = 0;
			int lineCross = 0;
			for (int j = i; j < Math.min(n, i + span); j++)
			{
				View c = getChildAt(j);
				if (c.getVisibility() == GONE)
				{
					continue;
				}
				LayoutParams lp = (LayoutParams) c.getLayoutParams();
				Rect ins = insets(c);
				int insCross = vertical ? ins.left + ins.right + lp.leftMargin + lp.rightMargin
						: ins.top + ins.bottom + lp.topMargin + lp.bottomMargin;
				int insMain = vertical ? ins.top + ins.bottom + lp.topMargin + lp.bottomMargin
						: ins.left + ins.right + lp.leftMargin + lp.rightMargin;
				int crossLp = vertical ? lp.width : lp.height;
				int mainLp = vertical ? lp.height : lp.width;
				int cell = cross < 0 ? -1 : cross / span;
				int cs;
				if (cell < 0)
				{
					cs = crossLp >= 0 ? MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				}
				else if (span > 1 || crossLp == ViewGroup.LayoutParams.MATCH_PARENT)
				{
					cs = MeasureSpec.makeMeasureSpec(Math.max(0, cell - insCross), MeasureSpec.EXACTLY);
				}
				else
				{
					cs = crossLp >= 0 ? MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(Math.max(0, cell - insCross), MeasureSpec.AT_MOST);
				}
				int ms = mainLp >= 0 ? MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				if (vertical)
				{
					c.measure(cs, ms);
				}
				else
				{
					c.measure(ms, cs);
				}
				line = Math.max(line, (vertical ? c.getMeasuredHeight() : c.getMeasuredWidth()) + insMain);
				lineCross += (vertical ? c.getMeasuredWidth() : c.getMeasuredHeight()) + insCross;
			}
			main += line;
			maxCross = Math.max(maxCross, lineCross);
		}
		if (vertical)
		{
			setMeasuredDimension(chooseSize(widthSpec, maxCross + padCross), chooseSize(heightSpec, main + padMain));
		}
		else
		{
			setMeasuredDimension(chooseSize(widthSpec, main + padMain), chooseSize(heightSpec, maxCross + padCross));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are placed with no scroll offset, so items past the bottom or right edge stay
		// out of view; RecyclerView would lay out only what fits and scroll to the rest.
		boolean vertical = mLayout == null || mLayout.mOrientation == LinearLayoutManager.VERTICAL;
		int span = mLayout != null ? mLayout.mSpanCount : 1;
		int cross = vertical ? r - l - getPaddingLeft() - getPaddingRight() : b - t - getPaddingTop() - getPaddingBottom();
		int cell = cross / span;
		int mainPos = vertical ? getPaddingTop() : getPaddingLeft();
		int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
		int n = getChildCount();
		for (int i = 0; i < n; i += span)
		{
			int line = 0;
			int crossPos = crossStart;
			for (int j = i; j < Math.min(n, i + span); j++)
			{
				View c = getChildAt(j);
				if (c.getVisibility() == GONE)
				{
					continue;
				}
				if (span > 1)
				{
					crossPos = crossStart + (j - i) * cell;
				}
				LayoutParams lp = (LayoutParams) c.getLayoutParams();
				Rect ins = insets(c);
				int w = c.getMeasuredWidth();
				int h = c.getMeasuredHeight();
				int left;
				int top;
				if (vertical)
				{
					left = crossPos + ins.left + lp.leftMargin;
					top = mainPos + ins.top + lp.topMargin;
					line = Math.max(line, h + ins.top + ins.bottom + lp.topMargin + lp.bottomMargin);
					crossPos += w + ins.left + ins.right + lp.leftMargin + lp.rightMargin;
				}
				else
				{
					left = mainPos + ins.left + lp.leftMargin;
					top = crossPos + ins.top + lp.topMargin;
					line = Math.max(line, w + ins.left + ins.right + lp.leftMargin + lp.rightMargin);
					crossPos += h + ins.top + ins.bottom + lp.topMargin + lp.bottomMargin;
				}
				c.layout(left, top, left + w, top + h);
			}
			mainPos += line;
		}
	}
}
