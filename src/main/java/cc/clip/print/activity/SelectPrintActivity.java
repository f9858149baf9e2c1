/*
 * Lists the greeting cards of one product type in a staggered grid and opens a print preview for
 * the card that is tapped. createIntent carries the product name, title and order URL; onCreate
 * reads them, sets the action bar title with an up button, fills the adapter from
 * GreetingCard.getCollection and attaches it. The home button acts as back.
 */
package cc.clip.print.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.print.adapter.SelectPrintAdapter;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.GridUtil;

import java.util.List;

public class SelectPrintActivity extends android.support.v7.a.f {

    private SelectPrintAdapter adapter;

    public static Intent createIntent(Context context, String productName,
                                      String title, String orderUrl) {
        Intent intent = new Intent(context, SelectPrintActivity.class);
        intent.putExtra("extra_product_name", productName);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_order_url", orderUrl);
        return intent;
    }

    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_print);
        ButterKnife.bind(this);

        String productName = getIntent().getStringExtra("extra_product_name");
        String title = getIntent().getStringExtra("extra_title");
        String orderUrl = getIntent().getStringExtra("extra_order_url");

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(title);
            actionBar.a(true);
        }
        // The click callback reads adapter.items at the tapped position when the tap happens, and
        // passes the order URL on to the preview.
        adapter = new SelectPrintAdapter(this, position ->
                PrintPreviewActivity_.intentBuilder(SelectPrintActivity.this)
                        .product(adapter.items.get(position))
                        .orderUrl(orderUrl)
                        .a(-1));
        List<GreetingCard> printList = GreetingCard.getCollection(this, productName);

        // The start index is 0 for an empty adapter, and oldCount - 1 otherwise; for example,
        // loading 5 cards into an empty adapter calls b(0, 5).
        int oldCount = adapter.items.size();
        adapter.items.addAll(printList);
        adapter.b(oldCount == 0 ? 0 : oldCount - 1, adapter.items.size());
        mRecyclerView.setHasFixedSize(true);
        // The span count comes from GridUtil.getSpanCount for this context.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(GridUtil.getSpanCount(this));
        layoutManager.g();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
