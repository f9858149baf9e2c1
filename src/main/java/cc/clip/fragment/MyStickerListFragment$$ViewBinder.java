/*
 * Binds the sticker list fragment's state layout and recycler view by id, with the finder failing
 * if either id is missing. unbind nulls both so the fragment no longer holds its views.
 */
package cc.clip.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class MyStickerListFragment$$ViewBinder<T extends MyStickerListFragment> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source)
	{
		target.mStateRelativeLayout = (cc.clip.view.StateLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.state, "field 'mStateRelativeLayout'"),
				R.id.state,
				"field 'mStateRelativeLayout'");
		target.mRecyclerView = (RecyclerView) finder.castView(
				(View) finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"),
				R.id.recycler,
				"field 'mRecyclerView'");
	}

	@Override
	public void unbind(T target)
	{
		target.mStateRelativeLayout = null;
		target.mRecyclerView = null;
	}
}
