/*
 * Stand-in for the support library (v7 recyclerview):
 * android.support.v7.widget.StaggeredGridLayoutManager, a vertical grid of spanCount columns.
 * Plain stand-in, no served package; RecyclerView lays it out as rows of spanCount items.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager
{
	public StaggeredGridLayoutManager(int spanCount)
	{
		if (spanCount < 1)
		{
			throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
		}
		mSpanCount = spanCount;
		mOrientation = LinearLayoutManager.VERTICAL;
	}

	/** setGapStrategy(GAP_HANDLING_NONE): this stand-in lays out rows that leave no gaps, so it has no gap handling to turn off. */
	public void g()
	{
	}
}
