/*
 * Shows product thumbnails in a RecyclerView and passes taps on a row to a listener. Callers fill
 * the public items list, usually through replaceItems. Each created holder gets its image field
 * from ButterKnife and listens for clicks on its whole row view. Each bind gives the holder the
 * adapter's listener and sends the item's thumbnail file through g_2 into its image view. A tap
 * then goes from the holder to OnItemClickListener with the value of d().
 */
package cc.clip.print.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.product.model.GreetingCard;
import cc.clip.product.model.ProductType;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.List;

public final class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this list directly, so its size and order are what
     * the view shows; it accepts GreetingCard lists because GreetingCard is a ProductType.
     */
    public final List<ProductType> items = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int paramInt);
    }

    /**
     * Only reachable through the public constructor, which then adds the listener.
     */
    private CollectionAdapter(Context paramContext) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
    }

    public CollectionAdapter(Context paramContext, OnItemClickListener paramOnItemClickListener) {
        this(paramContext);
        this.listener = paramOnItemClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = this.inflater.inflate(R.layout.view_collection_item, paramViewGroup, false);
        ContentViewHolder localContentViewHolder = new ContentViewHolder(this.context, localView);
        // The holder is the row's own click listener, so a tap anywhere on the row reaches its
        // onClick.
        localView.setOnClickListener(localContentViewHolder);
        return localContentViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramu, int paramInt) {
        ContentViewHolder localContentViewHolder = (ContentViewHolder) paramu;
        ProductType localProductType = this.items.get(paramInt);
        // The listener is handed over at each bind rather than at creation, so a holder only has
        // one once it has been bound.
        localContentViewHolder.listener = this.listener;
        g_2.b(localContentViewHolder.context).a(localProductType.getThumbFile()).a(localContentViewHolder.mImageView);
    }

    public final void replaceItems(List<GreetingCard> cards) {
        // The old size is read before clearing, and that count goes to f; after the cards are
        // added, 0 and the new size go to b. For example, 5 old items and 3 new cards give f(5)
        // and then b(0, 3).
        int i = this.items.size();
        this.items.clear();
        f(i);
        this.items.addAll(cards);
        b(0, this.items.size());
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final Context context;
        @Bind({R.id.image})
        ImageView mImageView;
        CollectionAdapter.OnItemClickListener listener;

        public ContentViewHolder(Context paramContext, View paramView) {
            super(paramView);
            this.context = paramContext;
            ButterKnife.bind(this, paramView);
        }

        @Override
        public void onClick(View paramView) {
            // Passes d() as the position value to whichever listener the last bind set.
            this.listener.onItemClick(d());
        }
    }
}
