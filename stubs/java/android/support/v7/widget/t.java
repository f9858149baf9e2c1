/*
 * Stand-in for the support library (v7 recyclerview): android.support.v7.widget.GridLayoutManager
 * under the obfuscated name the app was compiled with: a vertical grid of spanCount columns.
 * Plain stand-in, no served package; RecyclerView does the layout.
 */
package android.support.v7.widget;

public class t extends LinearLayoutManager
{
	public t(int spanCount)
	{
		super(VERTICAL);
		if (spanCount < 1)
		{
			throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
		}
		mSpanCount = spanCount;
	}
}
