/*
 * Lists channel items of one type with swipe actions for edit and delete, and uses a StateLayout
 * to show loading, content, empty or error. onViewCreated reads the type set by newInstance,
 * attaches a ChannelListAdapter with swipe enabled and this fragment as listener, and calls
 * loadStickers. Adapter callbacks drive the rest: a tap asks the host to open the channel, edit
 * fetches a recipe and opens the sticker editor, and delete confirms, calls the server, then
 * removes the row. API work is added to subscriptions, which onDestroyView passes to w_(). The
 * host activity must implement RequestChannelCallback.
 */
package cc.clip.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.e.i;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.adapter.ChannelListAdapter;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.io.RequestChannelCallback;
import cc.clip.make.select.video.activity.SelectVideoStickerActivity_;
import cc.clip.model.ChannelListItem;
import cc.clip.product.model.Sticker;
import cc.clip.view.StateLayout;
import cc.clip.viewer.model.recipe.Recipe;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class MyStickerListFragment extends Fragment implements AbsListView.OnScrollListener,
		ChannelListAdapter.ChannelActionListener
{
	private RequestChannelCallback requestCallback;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Checked at attach time so requestCallback is set before any row tap can reach
		// onItemClick.
		if (!(context instanceof RequestChannelCallback))
		{
			throw new IllegalArgumentException("Activity must not implemented RequestChannelCallback");
		}
		requestCallback = (RequestChannelCallback) context;
	}

	@Bind(R.id.recycler)
	RecyclerView mRecyclerView;

	@Bind(R.id.state)
	StateLayout mStateRelativeLayout;

	ChannelListAdapter adapter;
	d.i.b_2     subscriptions;
	private int type;
	/**
	 * Gets position and layout from onSwipeOpen and position from onSwipeClose; closeAllSwipes
	 * walks whatever it holds.
	 */
	private i<SwipeLayout> openSwipeLayouts = new i<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.view_channellist, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		subscriptions = new d.i.b_2();
		Bundle args = getArguments();
		// Requires the arguments set by newInstance; without them args is null and this line
		// throws.
		type = args.getInt("type");
		FragmentActivity activity = getActivity();
		// Swipe is enabled, so rows get no plain click listener and taps come through the holder's
		// release check.
		adapter = new ChannelListAdapter(activity, true, this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(adapter);
		loadStickers();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		subscriptions.w_();
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
	                     final int totalItemCount)
	{

	}

	/**
	 * Any state other than idle closes every recorded open row; the adapter null check covers
	 * calls made before onViewCreated.
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter != null)
		{
			closeAllSwipes();
		}
	}

	@Override
	public void onItemClick(int position)
	{
		ChannelListItem item = adapter.getItem(position);
		requestCallback.requestChannel(item.getId());
	}

	/**
	 * The view is the SwipeLayout the holder registered its long-click listener on, so the cast
	 * holds; returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(View view)
	{
		((SwipeLayout) view).d();
		return true;
	}

	/**
	 * Only the positive button deletes, and the negative button just dismisses the dialog.
	 */
	@Override
	public void onDeleteClick(final int position)
	{
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.delete_clip)
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, (dialog, which) -> deleteItem(position))
				.show();
	}

	@Override
	public void onEditClick(int position)
	{
		mStateRelativeLayout.showLoading();
		// The item is read here, outside the lambdas, and captured by them.
		ChannelListItem item = adapter.getItem(position);
		// Fetches the recipe and builds a Sticker inside the subscription. Success restores
		// content and opens the editor. Any error restores content and shows a snackbar.
		subscriptions.a(d.a_2.a((d.a_2.c_2<Recipe>) emitter -> {
			try
			{
				String id = item.getId();
				Recipe recipe = new ApiClient(getActivity()).getRecipe(id);
				emitter.a(recipe);
			}
			catch (ApiException e)
			{
				e.printStackTrace();
				emitter.a(e);
			}
		}).b(recipe -> Sticker.newInstance(getActivity(), recipe)).b(d.h.d_2.a()).a(d.a.b.a_2.a()).a(sticker -> {
			mStateRelativeLayout.showContent();
			SelectVideoStickerActivity_.intentBuilder(getActivity()).sticker(sticker).startForResult(-1);
		}, throwable -> {
			mStateRelativeLayout.showContent();
			showError(throwable);
		}));
	}

	@Override
	public void onSwipeOpen(int position, View view)
	{
		openSwipeLayouts.a(position, (SwipeLayout) view);
	}

	@Override
	public void onSwipeClose(int position)
	{
		openSwipeLayouts.b(position);
	}

	/**
	 * Shows loading, then fetches channels of this fragment's type with getChannels2. A null or
	 * empty list shows the empty state, and any other list shows content and appends the items.
	 * The error view in showLoadFailed calls this again as a retry.
	 */
	void loadStickers()
	{
		mStateRelativeLayout.showLoading();

		subscriptions.a(d.a_2.a((d.a_2.c_2<List<ChannelListItem>>) emitter -> {
			ApiClient apiClient = new ApiClient(getActivity());
			try
			{
				emitter.a(apiClient.getChannels2(type));
			}
			catch (ApiException e)
			{
				e.printStackTrace();
				emitter.a(e);
			}
		}).b(d.h.d_2.a()).a(d.a.b.a_2.a()).a(items -> {
			// The failure path shows the retryable error state, unlike edit and delete, which use
			// a snackbar.
			if (items == null || items.isEmpty() || items.size() == 0)
			{
				mStateRelativeLayout.showEmpty(R.string.no_content);
			}
			else
			{
				mStateRelativeLayout.showContent();
				adapter.addItems(items);
			}
		}, throwable -> showLoadFailed()));
	}

	/**
	 * A NETWORK ApiException gets the offline text. Other ApiException types get the try-again
	 * text plus the exception message on a new line, and any other throwable gets the try-again
	 * text alone.
	 */
	private void showError(final Throwable throwable)
	{
		String errorMessage;
		if (throwable instanceof ApiException)
		{
			switch (((ApiException) throwable).type)
			{
				case NETWORK:
					errorMessage = getString(R.string.error_offline_network);
					break;

				default:
					errorMessage = getString(R.string.try_again_later)
							+ "\n"
							+ throwable.getMessage();
					break;
			}
		}
		else
		{
			errorMessage = getString(R.string.try_again_later);
		}
		showSnackbar(errorMessage);
	}

	private void showSnackbar(String message)
	{
		Snackbar.a(mStateRelativeLayout, message).a();
	}

	public final void closeAllSwipes()
	{
		for (int i = 0; i < openSwipeLayouts.a(); i++)
		{
			openSwipeLayouts.a(openSwipeLayouts.c(i)).b();
		}
	}

	/**
	 * The only place type is written, and onViewCreated reads it back under the same "type" key.
	 */
	public static MyStickerListFragment newInstance(int type)
	{
		MyStickerListFragment fragment = new MyStickerListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Three callbacks follow the server call: the first removes the row at the captured position,
	 * the second passes failures to showError, and the third shows the complete snackbar.
	 */
	private void deleteItem(final int position)
	{
		ChannelListItem item = adapter.getItem(position);
		subscriptions.a(d.a_2.a((d.a_2.c_2<Void>) emitter -> {
			// the item is removed from the list once the server call succeeds
			try
			{
				new ApiClient(getActivity()).deleteChannels(item.getId());
				emitter.a((Void) null);
				emitter.a();
			}
			catch (ApiException e)
			{
				emitter.a(e);
			}
		}).b(d.h.d_2.a()).a(d.a.b.a_2.a())
				.a(ignored -> removeItem(position), throwable -> showError(throwable),
						() -> showSnackbar(getString(R.string.complete))));
	}

	private void showLoadFailed()
	{
		// The error view's action reruns loadStickers, which shows loading again.
		mStateRelativeLayout.showError(R.string.failed_to_download, view -> loadStickers());
	}

	/**
	 * Removes by position and refreshes the whole list; if no rows remain, the empty state
	 * replaces the list.
	 */
	private void removeItem(int position)
	{
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
		if (adapter.getItemCount() <= 0)
		{
			mStateRelativeLayout.showEmpty(R.string.no_content);
		}
	}
}
