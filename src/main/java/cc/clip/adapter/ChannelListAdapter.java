/*
 * Shows one RecyclerView row per entry of the public items list. onCreateViewHolder inflates
 * view_channel_item into a ChannelViewHolder, whose views come from ButterKnife and whose swipe
 * layout reports swipes, taps and long presses. onBindViewHolder fills the title, thumbnail,
 * closed container and reason text, and hands the holder the adapter's ChannelActionListener. Each
 * holder event becomes a listener call, so the listener decides what edit, delete, tap and swipe
 * do. addItems does not call any notify method, so callers that change items must notify the
 * adapter themselves.
 */
package cc.clip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.model.ChannelListItem;

import com.a.a.g_2;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>
{
	/**
	 * Row callbacks; every position argument is whatever the holder's d() returns at the moment of
	 * the event.
	 */
	public interface ChannelActionListener
	{
		void onItemClick(int position);

		boolean onItemLongClick(View view);

		void onDeleteClick(int position);

		void onEditClick(int position);

		void onSwipeOpen(int position, View view);

		void onSwipeClose(int position);
	}

	/**
	 * Holds one row's views and routes its own click, long-click and swipe callbacks to listener,
	 * including the two icon clicks wired by the generated ViewBinder.
	 */
	static class ChannelViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnLongClickListener, SwipeLayout.SwipeListener
	{
		final Context context;
		@Bind(R.id.channel_thumbnail)
		ImageView  mChannelThumb;
		@Bind(R.id.channel_name)
		TextView   mChannelName;
		@Bind(R.id.closed)
		RelativeLayout mClosedAlreadyContainer;
		@Bind(R.id.edit)
		ImageView  mEditButton;
		@Bind(R.id.delete)
		ImageView  mDeleteButton;
		@Bind(R.id.swipe_layout)
		SwipeLayout mSwipeLayout;
		@Bind(R.id.reason)
		TextView mReasonTextView;
		/**
		 * Assigned in onBindViewHolder, not in the constructor, and every event method of the
		 * holder calls it.
		 */
		ChannelActionListener listener;
		/**
		 * The reason text as inflated from the layout, kept so that a recycled row whose status is
		 * not 6 gets the original text back.
		 */
		final CharSequence mDefaultReason;

		@Override
		public boolean onLongClick(View v)
		{
			d();
			return listener.onItemLongClick(v);
		}

		public ChannelViewHolder(View view, Context context, boolean swipeEnabled)
		{
			super(view);
			this.context = context;
			ButterKnife.bind(this, view);
			// Must come after ButterKnife.bind, because mReasonTextView is null until binding has
			// run.
			mDefaultReason = mReasonTextView.getText();
			mSwipeLayout.setSwipeEnabled(swipeEnabled);
			mSwipeLayout.a(this);
			mSwipeLayout.setOnLongClickListener(this);
			// With swipe enabled no click listener is set here, and a tap reaches onClick through
			// onHandRelease instead.
			if(!swipeEnabled) mSwipeLayout.setOnClickListener(this);
		}

		@Override
		public final void a(SwipeLayout layout)
		{
			listener.onSwipeOpen(d(), layout);
		}

		@Override
		public final void r()
		{
			listener.onSwipeClose(d());
		}

		/**
		 * A release with zero velocity in both directions while the layout is closed counts as a
		 * tap. For example, xvel 0, yvel 0 and status Close call onItemClick, while xvel 120 or an
		 * open layout reports nothing.
		 */
		@Override
		public final void onHandRelease(SwipeLayout layout, float xvel, float yvel)
		{
			if(xvel == 0 && yvel == 0 && layout.getOpenStatus() == SwipeLayout.Status.Close){
				onClick(layout);
			}
		}

		/**
		 * Reached through the debouncing listener set up by the generated ViewBinder;
		 * mSwipeLayout.b() runs before the listener is told about the edit.
		 */
		@OnClick(R.id.edit)
		void onEditBtnClick(View view){
			mSwipeLayout.b();
			listener.onEditClick(d());
		}

		/**
		 * Same order as edit: mSwipeLayout.b() first, then the delete is reported for this row.
		 */
		@OnClick(R.id.delete)
		void onDeleteBtnClick(View view){
			mSwipeLayout.b();
			listener.onDeleteClick(d());
		}

		@Override
		public void onClick(View view)
		{
			listener.onItemClick(d());
		}
	}

	private final Context context;
	private final LayoutInflater inflater;
	private final boolean swipeEnabled;
	private final ChannelActionListener listener;
	/**
	 * Public and changed directly by callers, for example when a row is removed. getItemCount and
	 * getItem read it, so whoever changes it must also notify the adapter.
	 */
	public final List<ChannelListItem> items = new ArrayList<>();

	@Override
	public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.view_channel_item, parent, false);
		return new ChannelViewHolder(view, context, swipeEnabled);
	}

	@Override
	public void onBindViewHolder(ChannelViewHolder holder, int position)
	{
		// ArrayList.get throws for a position outside items, so items must not shrink without the
		// adapter being notified.
		ChannelListItem item = getItem(position);
		// Reassigned on every bind, and all holders share the adapter's one listener.
		holder.listener = listener;
		holder.mChannelName.setText(item.getTitle());
		g_2.b(holder.context)
				.a(item.getIconBanner())
				.a(holder.mChannelThumb);
		// Status 2 hides the closed container, and every other status value shows it.
		holder.mClosedAlreadyContainer.setVisibility(item.getStatus() == 2 ? View.GONE : View.VISIBLE);
		// Status 6 writes the in-preparation reason text. Other statuses restore the layout's
		// original reason text.
		if(item.getStatus() == 6){
			// In preparation
			holder.mReasonTextView.setText(R.string.in_preparation);
		} else {
			holder.mReasonTextView.setText(holder.mDefaultReason);
		}
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * The LayoutInflater is taken from the context once and reused for every row.
	 */
	public ChannelListAdapter(Context context, boolean swipeEnabled, ChannelActionListener listener)
	{
		this.context = context;
		this.swipeEnabled = swipeEnabled;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void addItems(List<ChannelListItem> items)
	{
		this.items.addAll(items);
	}

	public ChannelListItem getItem(int position)
	{
		return items.get(position);
	}
}
