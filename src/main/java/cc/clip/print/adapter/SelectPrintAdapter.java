/*
 * Shows greeting card thumbnails in a RecyclerView and passes taps on a row to a listener. It
 * works the same way as CollectionAdapter, but its items list is typed to GreetingCard. Rows use
 * the view_collection_item layout. Each holder gets its image from ButterKnife, listens for clicks
 * on its row view, and receives the listener and its thumbnail on every bind.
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

public final class SelectPrintAdapter extends RecyclerView.Adapter {
    /**
     * Nothing in this class changes the list or sends change notices, so any update and its notice
     * are up to the caller.
     */
    public final List<GreetingCard> items = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;

    private SelectPrintAdapter(Context paramContext) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
    }

    public SelectPrintAdapter(Context paramContext, OnItemClickListener paramOnItemClickListener) {
        this(paramContext);
        this.listener = paramOnItemClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // Uses the same row layout as CollectionAdapter, which has only the image view.
        View localView = this.inflater.inflate(R.layout.view_collection_item, paramViewGroup, false);
        ViewHolder localViewHolder = new ViewHolder(this.context, localView);
        // The holder is the row's click listener, so a tap anywhere on the row reaches its
        // onClick.
        localView.setOnClickListener(localViewHolder);
        return localViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramu, int paramInt) {
        ViewHolder localViewHolder = (ViewHolder) paramu;
        // Each GreetingCard is read as a ProductType, which is all getThumbFile needs.
        ProductType localProductType = this.items.get(paramInt);
        // Set at every bind, so a recycled holder always reports to this adapter's listener.
        localViewHolder.listener = this.listener;
        g_2.b(localViewHolder.context).a(localProductType.getThumbFile()).a(localViewHolder.mImageView);
    }

    public static interface OnItemClickListener {
        void onItemClick(int paramInt);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final Context context;
        @Bind({R.id.image})
        ImageView mImageView;
        SelectPrintAdapter.OnItemClickListener listener;

        public ViewHolder(Context paramContext, View paramView) {
            super(paramView);
            this.context = paramContext;
            ButterKnife.bind(this, paramView);
        }

        @Override
        public void onClick(View paramView) {
            this.listener.onItemClick(d());
        }
    }
}
