/*
 * A custom view that plays a card video over its thumbnail, built on PreviewVideoLayout. Each
 * constructor registers the view as a listener on its own notifier. The first onFinishInflate
 * inflates view_clip_preview into the view and fires that notifier, which runs onViewChanged.
 * onViewChanged fills the three child fields, makes taps on the thumbnail or the video flip the
 * play toggle, and disables the toggle until PreviewVideoLayout's player is prepared.
 */
package cc.clip.print.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cc.clip.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClipPreviewView_
    extends PreviewVideoLayout
    implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate so the layout is added only once, even if onFinishInflate runs again.
     */
    private boolean initialized = false;
    /**
     * Holds only this view as a listener, so notifyViewChanged reaches this instance's
     * onViewChanged and no other view's.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public ClipPreviewView_(Context context) {
        super(context);
        // Registration happens in every constructor, because the notification fires later in
        // onFinishInflate and the listener must already be on viewNotifier by then.
        registerListeners();
    }

    public ClipPreviewView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public ClipPreviewView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_clip_preview, this);
            // Runs after inflate so that findViewById in onViewChanged can find the new children.
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    // Registers this view on its own notifier, then restores the previous one
    private void registerListeners() {
        // registerOnViewChangedListener takes no notifier argument, so swapping viewNotifier in
        // first is what makes the registration land on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // These fields belong to PreviewVideoLayout, and setCard dereferences them, so they must
        // be bound here before setCard is called.
        playToggle =((ToggleButton) finder.findViewById(R.id.play_toggle));
        thumbnailView =((ImageView) finder.findViewById(R.id.image));
        textureView =((TextureView) finder.findViewById(R.id.texture));
        // The thumbnail and the texture are null-checked, but playToggle is used without a check
        // at the end of this method.
        if (thumbnailView != null) {
            thumbnailView.setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    // toggle() flips the checked state, which runs PreviewVideoLayout's
                    // checkedListener once setCard has installed it. The enabled check ignores
                    // taps before the player is prepared.
                    if (playToggle.isEnabled()) {
                        playToggle.toggle();
                    }
                }
            });
        }
        if (textureView != null) {
            textureView.setOnTouchListener(new OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent event) {
                    // Toggle playback when the finger is lifted
                    if (event.getAction() == MotionEvent.ACTION_UP && playToggle.isEnabled()) {
                        playToggle.toggle();
                    }
                    // Returning true consumes ACTION_DOWN, which the view must do to receive the
                    // later ACTION_UP that toggles playback.
                    return true;
                }
            });
        }
        // The toggle stays disabled until the player's onPrepared in PreviewVideoLayout enables
        // it.
        playToggle.setEnabled(false);
    }
}
