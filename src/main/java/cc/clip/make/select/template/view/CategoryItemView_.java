/*
 * Builds a CategoryItemView from the view_category_item layout. create calls onFinishInflate
 * itself, because a view constructed in code is not inflated from XML and the framework would not
 * call it. onFinishInflate inflates the layout only once, guarded by initialized. The a(a_2)
 * method looks up label, image and selectedImage by id and gives the item a fixed width with
 * vertical padding.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class CategoryItemView_ extends CategoryItemView implements a_2, b_2 {

    private boolean initialized = false;
    private final c_2 injectorHelper = new c_2();

    private CategoryItemView_(Context context) {
        super(context);
        registerInjection();
    }

    public static CategoryItemView create(Context context) {
        CategoryItemView_ _sub = new CategoryItemView_(context);
        _sub.onFinishInflate();
        return _sub;
    }

    @Override
    public final void onFinishInflate() {
        if(!(initialized)) {
            initialized = true;
            inflate(getContext(), R.layout.view_category_item, this);
            injectorHelper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void registerInjection() {
        c_2 injectorHelper = c_2.a(this.injectorHelper);
        c_2.a((b_2) this);
        c_2.a(injectorHelper);
    }

    @Override
    public final void a(a_2 view) {
        label = (TextView)view.findViewById(R.id.text_view);
        image = (ImageView)view.findViewById(R.id.image);
        selectedImage = (ImageView)view.findViewById(R.id.selected_image);

        // Width comes from the category_width dimension and height wraps content, so every item
        // gets the same width.
        int categoryWidth = getResources().getDimensionPixelSize(R.dimen.category_width);
        LayoutParams layoutParams = new LayoutParams(categoryWidth, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        int paddingMedium = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        setPadding(0, paddingMedium, 0, paddingMedium);
    }
}
