/*
 * Shows greeting card thumbnails in a RecyclerView, each with a check box, so several cards can be
 * picked. Callers keep items and checkedStates as parallel lists of equal length, where entry i of
 * checkedStates says whether card i is checked. Binding restores each box from its flag. The
 * holder forwards row taps and box changes to OnItemCheckListener. Nothing in this class writes
 * checkedStates, so callers keep it up to date. countSelected and getSelectedCards read the flags
 * to report the choice.
 */
package cc.clip.print.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.product.model.GreetingCard;
import cc.clip.product.model.ProductType;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectPrintMultipleAdapter extends RecyclerView.Adapter {
    public ArrayList<GreetingCard> items = new ArrayList<>();
    /**
     * With items [A, B, C] and checkedStates [false, true, true], B and C count as selected.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private OnItemCheckListener listener;

    private SelectPrintMultipleAdapter(Context paramContext) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
    }

    public SelectPrintMultipleAdapter(Context paramContext, OnItemCheckListener paramOnItemCheckListener) {
        this(paramContext);
        this.listener = paramOnItemCheckListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // This layout adds the checkbox that ViewHolder binds besides the image.
        View localView = this.inflater.inflate(R.layout.view_select_print_item, paramViewGroup, false);
        ViewHolder localViewHolder = new ViewHolder(this.context, localView);
        localView.setOnClickListener(localViewHolder);
        return localViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramu, int paramInt) {
        ViewHolder localViewHolder = (ViewHolder) paramu;
        ProductType localProductType = this.items.get(paramInt);
        // An item position past the end of checkedStates throws here, so the flags must cover
        // every item.
        boolean booleanValue = this.checkedStates.get(paramInt).booleanValue();
        localViewHolder.listener = this.listener;
        g_2.b(localViewHolder.context).a(localProductType.getThumbFile()).a(localViewHolder.mImageView);
        // Detach the listener so restoring the recycled check state does not report a change
        localViewHolder.mCheckBox.setOnCheckedChangeListener(null);
        localViewHolder.mCheckBox.setChecked(booleanValue);
        localViewHolder.mCheckBox.setOnCheckedChangeListener(localViewHolder);
    }

    /**
     * Counts the true entries of checkedStates without looking at items. For [true, false, true]
     * it returns 2, and for an empty list it returns 0.
     */
    public final int countSelected() {
        int i = 0;
        Iterator localIterator = this.checkedStates.iterator();
        while (true) {
            if (localIterator.hasNext()) {
                if (!((Boolean) localIterator.next()).booleanValue())
                    continue;
                i++;
                continue;
            }
            return i;
        }
    }

    /**
     * Walks checkedStates by index and takes the item at each checked index, so the result keeps
     * list order. An empty or all-false list gives an empty result, and items must be at least as
     * long as the flags.
     */
    public final List<GreetingCard> getSelectedCards() {
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; i < this.checkedStates.size(); i++)
            if (((Boolean) this.checkedStates.get(i)).booleanValue())
                localArrayList.add(this.items.get(i));
        return localArrayList;
    }

    /**
     * Shows the item's box unchecked again. Its flag was never set, so binding reads it as false.
     */
    public final void uncheckItem(int position) {
        // Only the position and 1 go to a. checkedStates is left as it is, and a later bind shows
        // whatever that entry holds.
        a(position, 1);
    }

    public static interface OnItemCheckListener {
        /**
         * Comes from a tap on the row view, apart from changes of the box itself.
         */
        void onItemClick(int paramInt);

        void onItemCheckedChanged(int paramInt, boolean paramBoolean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final Context context;
        @Bind({R.id.image})
        ImageView mImageView;
        @Bind({R.id.checkbox})
        CheckBox mCheckBox;
        SelectPrintMultipleAdapter.OnItemCheckListener listener;

        public ViewHolder(Context paramContext, View paramView) {
            super(paramView);
            this.context = paramContext;
            ButterKnife.bind(this, paramView);
        }

        @Override
        public void onClick(View paramView) {
            this.listener.onItemClick(d());
        }

        @Override
        public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
            // Because onBindViewHolder detaches this listener while it restores the state, only
            // changes made after binding reach here, reported with d().
            this.listener.onItemCheckedChanged(d(), paramBoolean);
        }
    }
}
