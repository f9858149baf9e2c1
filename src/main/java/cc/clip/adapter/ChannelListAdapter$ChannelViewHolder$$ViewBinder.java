/*
 * Wires one channel row's views into a ChannelViewHolder and clears them again. bind looks up each
 * required view by resource id in the source, casts it to the type of the matching holder field
 * and assigns it. For the edit and delete icons it also attaches a DebouncingOnClickListener that
 * forwards the click to the holder's onEditBtnClick or onDeleteBtnClick. unbind nulls the same
 * seven fields, so the holder can only use them between bind and unbind.
 */
package cc.clip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

import com.daimajia.swipe.SwipeLayout;

public class ChannelListAdapter$ChannelViewHolder$$ViewBinder<T extends ChannelListAdapter.ChannelViewHolder>
		implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		target.mChannelThumb = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.channel_thumbnail, "field 'mChannelThumb'"),
				R.id.channel_thumbnail,
				"field 'mChannelThumb'");
		target.mChannelName = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'"),
				R.id.channel_name,
				"field 'mChannelName'");
		target.mClosedAlreadyContainer = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.closed, "field 'mClosedAlreadyContainer'"),
				R.id.closed,
				"field 'mClosedAlreadyContainer'");
		// The edit view is looked up once and used both for the field and for the click listener,
		// which is why its description string names the field and the method together.
		View view = (View) finder.findRequiredView(source, R.id.edit, "field 'mEditButton' and method 'onEditBtnClick'");
		target.mEditButton = (ImageView) finder.castView(view, R.id.edit, "field 'mEditButton'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onEditBtnClick(clicked);
			}
		});
		// view is reused for the delete icon in the same way, so the second listener goes on the
		// delete view and not on the edit view.
		view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDeleteButton' and method 'onDeleteBtnClick'");
		target.mDeleteButton = (ImageView) finder.castView(view, R.id.delete, "field 'mDeleteButton'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onDeleteBtnClick(clicked);
			}
		});
		target.mSwipeLayout = (SwipeLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"),
				R.id.swipe_layout,
				"field 'mSwipeLayout'");
		target.mReasonTextView = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.reason, "field 'mReasonTextView'"),
				R.id.reason,
				"field 'mReasonTextView'");
	}

	@Override
	public void unbind(T target)
	{
		target.mChannelThumb = null;
		target.mChannelName = null;
		target.mClosedAlreadyContainer = null;
		target.mEditButton = null;
		target.mDeleteButton = null;
		target.mSwipeLayout = null;
		target.mReasonTextView = null;
	}
}
