/*
 * Lists up to ten recently viewed channels read from History, switching the StateLayout from
 * loading to either an empty message or the list once the query result arrives. Tapping a row
 * opens ViewerActivity for that channel's id; long presses, swipes, edits and deletes do nothing
 * on this screen.
 */
package cc.clip.other.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.adapter.ChannelListAdapter;
import cc.clip.api.ApiClient;
import cc.clip.model.ChannelListItem;
import cc.clip.other.model.db.History;
import cc.clip.view.StateLayout;
import cc.clip.viewer.activity.ViewerActivity;

import d.g_2;
import d.h.d_2;

import java.util.List;

public class ViewHistoryActivity extends f implements ChannelListAdapter.ChannelActionListener {

    @Bind(R.id.state)
    StateLayout mStateRelativeLayout;

    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    private ChannelListAdapter adapter;

    protected ApiClient api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_channellist);
        // Binding must come before any use of mStateRelativeLayout or mRecyclerView below, since
        // both stay null until then.
        ButterKnife.bind(this);

        this.api = new ApiClient(this);
        this.adapter = new ChannelListAdapter(this, false, this);

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.view_history);
            actionBar.a(true);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // The loading state stays until the lambda below receives the history list.
        mStateRelativeLayout.showLoading();

        d.a_2.a((d.a_2.c_2) subscriber -> ((g_2) subscriber).a(History.getChannelList()))
                .b(d_2.a())
                .a(d.a.b.a_2.a())
                .a((d.c.b_2<List>) list -> {
                    // An empty history shows the no_view_histories message instead of an empty
                    // list; otherwise the rows go to the adapter.
                    if (list.isEmpty()) {
                        mStateRelativeLayout.showEmpty(R.string.no_view_histories);
                    } else {
                        mStateRelativeLayout.showContent();
                        adapter.addItems(list);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as back, and the call still falls through to the superclass for the
        // return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, ViewHistoryActivity.class);
    }

    @Override
    public final void onItemClick(int position) {
        // The position maps to the adapter's item, whose id is the channelId stored in History.
        ChannelListItem item = adapter.getItem(position);
        Intent intent = ViewerActivity.createIntent(this, item.getId());
        startActivity(intent);
    }

    @Override
    public final boolean onItemLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public final void onSwipeClose(int position) {
    }

    @Override
    public final void onEditClick(int position) {
    }

    @Override
    public final void onSwipeOpen(int position, View view) {
    }

    @Override
    public final void onDeleteClick(int position) {
    }
}
