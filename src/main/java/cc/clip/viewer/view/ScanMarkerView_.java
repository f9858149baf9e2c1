/*
 * Subclass that supplies ScanMarkerView's child views. Its first onFinishInflate inflates
 * view_marker into itself and passes itself to its notifier. a(a_2) looks up the hint container,
 * top views, hint image, mute image and light toggle by id, then attaches the parent's light
 * listener to the toggle.
 */
package cc.clip.viewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class ScanMarkerView_
        extends ScanMarkerView
        implements a_2, b_2 {

    /**
     * Keeps inflation to the first onFinishInflate, so the layout is not added twice.
     */
    private boolean alreadyInflated_ = false;
    private final c_2 onViewChangedNotifier_ = new c_2();

    public ScanMarkerView_(Context context) {
        super(context);
        init_();
    }

    public ScanMarkerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScanMarkerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ScanMarkerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            inflate(getContext(), R.layout.view_marker, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public void a(a_2 hasViews) {
        hintContainer = (RelativeLayout) hasViews.findViewById(R.id.hint_container);
        topViews = (RelativeLayout) hasViews.findViewById(R.id.top_views);
        markerHintImage = (ImageView) hasViews.findViewById(R.id.marker_hint_image);
        muteImage = (ImageView) hasViews.findViewById(R.id.mute);
        lightToggle = (ToggleButton) hasViews.findViewById(R.id.light);
        // The listener is only attached here, so toggles reach the callback only after this
        // lookup; lightToggle must also be set before setLightCallback is called.
        lightToggle.setOnCheckedChangeListener(lightCheckedListener);
    }
}
