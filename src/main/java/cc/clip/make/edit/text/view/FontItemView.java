/*
 * A font-list row that draws its sample text in the given font, falling back to the system default
 * typeface for the null entry kept in the list's first row.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.clip.make.model.Font;

public class FontItemView extends LinearLayout {
    TextView fontSample;

    public FontItemView(Context context) {
        super(context);
    }

    public void setValues(Font font) {
        this.fontSample.setTypeface(font == null ? Typeface.DEFAULT : font.getTypeface());
    }
}
