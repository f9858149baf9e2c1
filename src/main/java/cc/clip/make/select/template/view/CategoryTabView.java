/*
 * Row of CategoryItemView children acting as a single-choice tab bar. On click it unchecks the
 * previously selected child, checks the clicked one, records its index and reports its category to
 * the callback.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cc.clip.make.select.template.model.Category;

public class CategoryTabView extends LinearLayout implements View.OnClickListener {
    /**
     * A no-op default lets onClick call the callback without a null check until a real one is set.
     */
    private OnCategoryClickCallback callback = new OnCategoryClickCallback() {
        @Override
        public void onCategoryClick(Category category) {

        }
    };
    private int selectedIndex = 0;

    public CategoryTabView(Context context) {
        super(context);
    }

    public CategoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCategoryClickCallback(OnCategoryClickCallback callback) {
        this.callback = callback;
    }

    public CategoryItemView getSelectedItemView() {
        return (CategoryItemView) getChildAt(selectedIndex);
    }

    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    /**
     * Needs a child at selectedIndex, which starts at 0. Clicking the already selected item
     * unchecks and rechecks it, and the callback still fires.
     */
    @Override
    public void onClick(View v) {
        CategoryItemView view = (CategoryItemView) v;
        ((CategoryItemView) getChildAt(selectedIndex)).setChecked(false);
        view.setChecked(true);

        selectedIndex = indexOfChild(v);

        callback.onCategoryClick(view.getCategory());
    }

    public interface OnCategoryClickCallback {
        void onCategoryClick(Category category);
    }
}
