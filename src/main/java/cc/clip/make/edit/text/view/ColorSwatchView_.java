/*
 * Builds a color swatch entirely in code: create constructs it, runs onFinishInflate by hand to
 * inflate the palette item layout into it, and the override of a then looks up the color and
 * marker images by id through the finder it is given. The inflated flag keeps the layout from
 * being added twice if onFinishInflate is reached again.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.widget.ImageView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class ColorSwatchView_ extends CheckableSwatchView implements a_2, b_2 {
    private boolean inflated = false;
    private final c_2 helper = new c_2();

    private ColorSwatchView_(Context context) {
        super(context);
        c_2 before = c_2.a(this.helper);
        c_2.a((b_2) this);
        c_2.a(before);
    }

    public static CheckableSwatchView create(Context context) {
        ColorSwatchView_ builder = new ColorSwatchView_(context);
        // A view built in code never gets the framework's onFinishInflate call, so without this
        // the layout is never inflated and the image fields stay null.
        builder.onFinishInflate();
        return builder;
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_color_palette_item, this);
            this.helper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(a_2 finder) {
        // Both ids must exist in view_color_palette_item, or setColor and setChecked will fail on
        // a null field.
        this.colorImage = (ImageView) finder.findViewById(R.id.image);
        this.selectedImage = (ImageView) finder.findViewById(R.id.selected_image);
    }
}
