/*
 * A horizontal scroll view with scrollbars and overscroll effects turned off, which hands each
 * scroll offset change to one OnScrollChangedListener so a parent view can react to scrolling.
 */
package cc.clip.make.edit.video.duration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    OnScrollChangedListener scrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor, so all three creation paths get the same look.
     */
    private void init() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With a listener set, the listener is called instead of the base class handler, not in
        // addition to it.
        if (scrollListener == null) {
            super.onScrollChanged(l, t, oldl, oldt);
        } else {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
