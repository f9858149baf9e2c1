/*
 * Base view of the text-editing tab: holds the font list, color grid and tab views, and turns user
 * actions into calls on a Callback. loadFonts walks a directory tree to fill the font adapter,
 * getColors supplies the palette, and the two color getters read the grid's checked cell. The view
 * fields are left null here; EditTextTabView_ binds them after inflation, so every method below
 * needs that to have happened first.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.clip.R;
import cc.clip.make.edit.text.adapter.FontAdapter;
import cc.clip.make.edit.text.adapter.FontSizeAdapter;
import cc.clip.make.model.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FontPickerView extends RelativeLayout {
    LinearLayout colorTab;
    public FontSizeAdapter colorAdapter;
    public GridView colorGrid;
    RelativeLayout fontContainer;
    LinearLayout fontTab;
    /**
     * Starts as a no-op so showFontTab and the click handlers can call it before setCallback is
     * ever used.
     */
    Callback callback = new Callback() {
        public final void onFontTabSelected() {
        }

        public final void onFontSelected(Font font) {
        }

        public final void onColorSelected(int color) {
        }
    };
    FontAdapter fontAdapter;
    ListView fontList;
    ProgressBar progressBar;

    /**
     * Receives the choices made in this view; onFontSelected may be given null for the
     * default-font row.
     */
    public interface Callback {
        void onColorSelected(int i);

        void onFontSelected(Font font);

        void onFontTabSelected();
    }

    public FontPickerView(Context context) {
        super(context);
    }

    public FontPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FontPickerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Marks the font tab selected, hides the grid, shows the font container and notifies the
     * callback, in that order.
     */
    final void showFontTab() {
        this.fontTab.setSelected(true);
        this.colorTab.setSelected(false);
        this.colorGrid.setVisibility(View.INVISIBLE);
        this.fontContainer.setVisibility(View.VISIBLE);
        this.callback.onFontTabSelected();
    }

    // Fills the font list from the .otf/.ttf files in the directory, descending into subdirectories
    public final void loadFonts(File fontDir) {
        this.progressBar.setVisibility(View.GONE);
        // Every call restarts the list with only the null default row; subdirectories add to it.
        this.fontAdapter.clear();
        this.fontAdapter.add(null);
        addFonts(fontDir);
    }

    private void addFonts(File fontDir) {
        Typeface typeface;
        // listFiles returns null when the path is not a readable directory, so fontDir must be
        // one.
        for (File file : fontDir.listFiles()) {
            if (file.exists()) {
                // A directory is searched depth-first before the extension check, and its fonts
                // are added in place, so nested fonts appear among their siblings rather than at
                // the end.
                if (file.isDirectory()) {
                    addFonts(file);
                }
                String ext = FilenameUtils.getExtension(file.getName());
                // The match is case-sensitive: "a.ttf" is added but "A.TTF" is skipped, and a
                // directory named "x.ttf" fails isFile.
                if (file.isFile() && (ext.equals("otf") || ext.equals("ttf"))) {
                    Font font = new Font();
                    font.setFontPath(file.getAbsolutePath());
                    // The typeface is built from the file right away, so every listed font is read
                    // while the list is filled.
                    typeface = Typeface.createFromFile(file);
                    font.setTypeface(typeface);
                    this.fontAdapter.add(font);
                }
            }
        }
    }

    /**
     * Boxes each value of the color_palette array in resource order, e.g. a 12-color palette
     * yields 12 Integers at positions 0 to 11.
     */
    List<Integer> getColors() {
        int[] colorArray = getResources().getIntArray(R.array.color_palette);
        List<Integer> colors = new ArrayList<>();
        for (int color : colorArray) {
            colors.add(Integer.valueOf(color));
        }
        return colors;
    }

    public int getDefaultColorItem() {
        // Returns the palette's last color, e.g. position 11 of 12; the adapter must hold at least
        // one color or getItem fails.
        return ((Integer) this.colorAdapter.getItem(this.colorAdapter.getCount() - 1)).intValue();
    }

    public int getSelectedColorItem() {
        int selectedPosition = this.colorGrid.getCheckedItemPosition();
        // getCheckedItemPosition gives -1 (AdapterView.INVALID_POSITION) when no cell is checked,
        // which falls back to the last palette color.
        return selectedPosition >= 0 ? ((Integer) this.colorAdapter.getItem(selectedPosition)).intValue() : getDefaultColorItem();
    }
}
