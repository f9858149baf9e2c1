/*
 * Sets up the text-editing tab that switches between a font list and a color grid. The views are
 * inflated once in onFinishInflate, then the override of a binds the fields declared in
 * FontPickerView by id, attaches the tab and item click handlers, and fills both adapters. All
 * user choices are forwarded to the Callback held by FontPickerView, which is a no-op until
 * setCallback is called.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.clip.R;
import cc.clip.make.edit.text.adapter.FontAdapter;
import cc.clip.make.edit.text.adapter.FontSizeAdapter;
import cc.clip.make.model.Font;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class EditTextTabView_ extends FontPickerView implements a_2, b_2 {
    private boolean inflated = false;
    private final c_2 helper = new c_2();

    public EditTextTabView_(Context context) {
        super(context);
        initHelpers();
    }

    public EditTextTabView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers();
    }

    public EditTextTabView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelpers();
    }

    // Registers this view for the view-injection callback while this view's notifier is active
    private void initHelpers() {
        c_2 before = c_2.a(this.helper);
        c_2.a((b_2) this);
        c_2.a(before);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_edit_text_tab, this);
            this.helper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(a_2 finder) {
        // The progress bar uses the platform id android.R.id.progress, so the layout must declare
        // it under that id rather than an app id.
        this.fontList = (ListView) finder.findViewById(R.id.font_list);
        this.fontTab = (LinearLayout) finder.findViewById(R.id.font_tab);
        this.progressBar = (ProgressBar) finder.findViewById(android.R.id.progress);
        this.colorTab = (LinearLayout) finder.findViewById(R.id.color_tab);
        this.colorGrid = (GridView) finder.findViewById(R.id.color_grid);
        this.fontContainer = (RelativeLayout) finder.findViewById(R.id.font_container);
        // Listeners are attached only to views that were found, yet the setup after these checks
        // uses fontList and colorGrid directly, so the layout must contain both.
        if (this.fontTab != null) {
            this.fontTab.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EditTextTabView_.this.showFontTab();
                }
            });
        }
        if (this.colorTab != null) {
            this.colorTab.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reverses what showFontTab does, showing the grid and hiding the font
                    // container; it reports through onFontTabSelected, the same callback method
                    // showFontTab uses.
                    EditTextTabView_.this.fontTab.setSelected(false);
                    EditTextTabView_.this.colorTab.setSelected(true);
                    EditTextTabView_.this.colorGrid.setVisibility(View.VISIBLE);
                    EditTextTabView_.this.fontContainer.setVisibility(View.INVISIBLE);
                    EditTextTabView_.this.callback.onFontTabSelected();
                }
            });
        }
        if (this.colorGrid != null) {
            this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid items are the boxed palette colors from getColors, so the cast to
                    // Integer holds for every cell.
                    EditTextTabView_.this.callback.onColorSelected(((Integer) parent.getAdapter().getItem(position)).intValue());
                }
            });
        }
        if (this.fontList != null) {
            this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 holds null, so picking the first row passes null to onFontSelected.
                    EditTextTabView_.this.callback.onFontSelected((Font) parent.getAdapter().getItem(position));
                }
            });
        }
        // Runs before either adapter exists; it only needs the two tabs, the grid, the container
        // and the callback, so the font tab is active from the first frame.
        showFontTab();
        this.fontAdapter = new FontAdapter(getContext());
        // 1 is ListView.CHOICE_MODE_SINGLE, so at most one row stays checked.
        this.fontList.setChoiceMode(1);
        this.fontList.setAdapter(this.fontAdapter);
        // This null row is the default-typeface entry; loadFonts later clears the list and re-adds
        // it before the found fonts.
        this.fontAdapter.add(null);
        this.colorAdapter = new FontSizeAdapter(getContext());
        // super.getColors reads the color_palette array resource, and its last entry becomes the
        // fallback of getDefaultColorItem.
        this.colorAdapter.addAll(super.getColors());
        // Single choice is what lets getSelectedColorItem read one checked position from the grid.
        this.colorGrid.setChoiceMode(1);
        this.colorGrid.setAdapter(this.colorAdapter);
    }
}
