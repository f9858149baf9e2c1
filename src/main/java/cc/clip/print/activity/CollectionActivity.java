/*
 * Shows the saved copies of one GreetingCard in a staggered grid and routes to the detail, print
 * and create screens. onCreate reads the card from the intent, loads its collection into cards and
 * gives that list to the adapter. Tapping an item opens CollectionDetailActivity for a result with
 * request code 1. A RESULT_OK reply removes the returned card from the print selection and from
 * cards. It also sets refreshOnResume so that onResume refills the adapter once.
 */
package cc.clip.print.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.print.adapter.CollectionAdapter;
import cc.clip.print.db.PrintItem;
import cc.clip.print.view.SpacingItemDecoration;
import cc.clip.product.model.A4;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.GridUtil;

import java.util.List;

public class CollectionActivity extends android.support.v7.a.f {

    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    private GreetingCard card;
    private CollectionAdapter adapter;
    private List<GreetingCard> cards;
    /**
     * Set in onActivityResult and consumed in onResume, so the adapter is refilled once per
     * deletion instead of on every resume.
     */
    private boolean refreshOnResume;

    /**
     * The card travels as a Serializable under "extra_card", the key onCreate reads; an intent
     * without it makes onCreate throw.
     */
    public static Intent createIntent(Context context, GreetingCard card) {
        final Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("extra_card", card);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        card = (GreetingCard) getIntent().getSerializableExtra("extra_card");
        if (card == null) {
            throw new IllegalStateException("intent string extra_card must not be null");
        }
        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(card.getDisplayName());
            actionBar.a(true);
        }
        // The click handler reads the item from adapter.items at the tapped position. Request code
        // 1 is the value onActivityResult checks for.
        adapter = new CollectionAdapter(this, position ->
                startActivityForResult(CollectionDetailActivity.createIntent(this,
                        (GreetingCard) adapter.items.get(position)), 1));
        cards = GreetingCard.getCollection(this, card.getName());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.a(new SpacingItemDecoration());
        // The column count comes from GridUtil for this context rather than being fixed here.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(GridUtil.getSpanCount(this));
        manager.g();
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // The adapter is filled from the same list object that onActivityResult later shrinks.
        adapter.replaceItems(cards);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the detail screen, Android calls onActivityResult just before
        // onResume, so a deletion recorded there is shown here.
        if (refreshOnResume) {
            adapter.replaceItems(cards);
            refreshOnResume = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the item-tap request (code 1) that the detail screen ended with
        // RESULT_OK are handled; the card arrives under "key_product".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            GreetingCard p = (GreetingCard) data.getSerializableExtra("key_product");
            // delete this photo if it is currently selected to print.
            final boolean shouldDeleteFromDb = PrintItem.isStored(p);
            if (shouldDeleteFromDb) {
                PrintItem.deleteForProduct(p);
            }
            // List.remove matches by equals(), which GreetingCard bases on the card's folder: p
            // arrives through the result intent as a separate object, not the instance in cards.
            cards.remove(p);
            refreshOnResume = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.print)
    void onNextBtnClick() {
        // A4 cards go straight to multiple selection with their own order URL and maximum count.
        // Any other card first opens the plans web page for its name, which then chooses single or
        // multiple selection.
        if (card instanceof A4) {
            final A4 a4Card = (A4) card;
            startActivity(SelectPrintMultipleActivity.createIntent(this,
                    a4Card.getName(),
                    a4Card.getDisplayName(),
                    a4Card.getOrderUrl(),
                    a4Card.getMaxCount()));
        } else {
            startActivity(PlansWebViewActivity.createIntent(this, card.getName()));
        }
    }

    @OnClick(R.id.create)
    void onCreateBtnClick() {
        card.showFirstStepActivity(this);
    }

}
