/*
 * CategoryTabView subclass whose three constructors each call registerInjection and whose
 * onFinishInflate runs its setup once, guarded by initialized. Unlike the item and grid views, it
 * inflates no layout of its own.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.util.AttributeSet;

import org.a.a.b.a_2;
import org.a.a.b.c_2;

public final class CategoryTabView_ extends CategoryTabView implements a_2 {
    private boolean initialized = false;
    private final c_2 injectorHelper = new c_2();

    public CategoryTabView_(Context context) {
        super(context);
        registerInjection();
    }

    public CategoryTabView_(Context context, AttributeSet set) {
        super(context, set);
        registerInjection();
    }

    public CategoryTabView_(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        registerInjection();
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from redoing the setup.
        if(!(initialized)) {
            initialized = true;
            injectorHelper.a(this);
        }
        super.onFinishInflate();
    }

    private void registerInjection() {
        c_2 injectorHelper = c_2.a(this.injectorHelper);
        c_2.a(injectorHelper);
    }
}
