/*
 * Builds a font-list row in code: create constructs the view and runs onFinishInflate by hand,
 * which inflates the platform's one-line list item into it once. The override of a then binds its
 * text view and sets the sample string, so setValues only has to change the typeface.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.widget.TextView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class FontItemView_ extends FontItemView implements a_2, b_2 {
    private boolean inflated = false;
    private final c_2 helper = new c_2();

    private FontItemView_(Context context) {
        super(context);
        c_2 before = c_2.a(this.helper);
        c_2.a((b_2) this);
        c_2.a(before);
    }

    public static FontItemView create(Context context) {
        FontItemView_ builder = new FontItemView_(context);
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // The platform layout android.R.layout.simple_list_item_1 holds a single TextView with
            // id android.R.id.text1, which is what a looks up.
            inflate(getContext(), android.R.layout.simple_list_item_1, this);
            this.helper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(a_2 finder) {
        this.fontSample = (TextView) finder.findViewById(android.R.id.text1);
        // The sample string is set once here; later rows differ only by the typeface chosen in
        // setValues.
        this.fontSample.setText(R.string.font_sample_text);
    }
}
