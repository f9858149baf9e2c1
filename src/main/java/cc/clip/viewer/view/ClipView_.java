/*
 * Subclass that supplies ClipView's children. Its first onFinishInflate inflates view_clip into
 * itself and passes itself to its notifier. a(a_2) then fills scanMarkerView and
 * loadingChannelView by looking up the scan_marker and loading ids on the given holder.
 */
package cc.clip.viewer.view;

import android.content.Context;
import android.util.AttributeSet;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class ClipView_
        extends ClipView
        implements a_2, b_2
{

    /**
     * Keeps inflation to the first onFinishInflate, so the layout is not added twice if the
     * callback runs again.
     */
    private boolean alreadyInflated_ = false;

    private final c_2 onViewChangedNotifier_ = new c_2();

    public ClipView_(Context context) {
        super(context);
        init_();
    }

    public ClipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClipView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ClipView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        c_2.a((b_2) this);
        c_2.a(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_clip, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public void a(a_2 hasViews) {
        // The casts assume these ids hold views of exactly these types; the ids must exist, or the
        // fields stay null for ClipView's methods.
        scanMarkerView = ((ScanMarkerView) hasViews.findViewById(R.id.scan_marker));
        loadingChannelView = ((LoadingChannelView) hasViews.findViewById(R.id.loading));
    }

}
