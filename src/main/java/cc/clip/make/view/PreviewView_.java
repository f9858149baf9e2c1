/*
 * Subclass of PreviewView that fills in its child views, gesture detector and players through the
 * AndroidAnnotations view-changed mechanism. Each constructor registers this object as a listener
 * on its own notifier. onFinishInflate then inflates R.layout.view_preview into this view once and
 * fires that notifier, which calls onViewChanged to look up the children and build the detector
 * and the two players. updateCut and toggleChecked re-post the parent behaviour onto the main
 * thread, so callers on any thread get it run there.
 */
package cc.clip.make.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cc.clip.R;
import cc.clip.make.edit.video.player.VideoPlayer;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreviewView_
        extends PreviewView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is never inflated into this view twice.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PreviewView_(Context context) {
        super(context);
        this.initInjection();
    }

    public PreviewView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initInjection();
    }

    public PreviewView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initInjection();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; later calls go straight to the parent.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.view_preview, this);
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Makes this view's notifier current just long enough to register the listener on it, then
        // restores the previous notifier so other injected objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups need the layout inflated in onFinishInflate; an id absent from
        // view_preview leaves its field null, and for playToggle the setEnabled call below then
        // throws.
        cutView = (ImageView) hasViews.findViewById(R.id.cut);
        stampContainer = (FrameLayout) hasViews.findViewById(R.id.stamp_frame);
        videoView = (MovableTextureView) hasViews.findViewById(R.id.video_texture);
        playToggle = (ToggleButton) hasViews.findViewById(R.id.play_toggle);
        photoView = (MovableImageView) hasViews.findViewById(R.id.image);
        playToggle.setEnabled(false);
        // The detector and both players are created here, after the views exist, not in the
        // constructors.
        gestureDetector = new GestureDetector(getContext(), new TapListener());
        musicPlayer = new VideoPlayer(getContext());
        videoPlayer = new VideoPlayer(getContext());
        this.photoView.setVisibility(INVISIBLE);
    }

    @Override
    public void updateCut() {
        // Posting defers the parent's updateCut to the UI thread even when it is already called
        // there, so it runs after the current message finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreviewView_.super.updateCut();
            }
        });
    }

    @Override
    public void toggleChecked() {
        // Same deferral as updateCut: the parent's toggleChecked always runs later on the main
        // looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreviewView_.super.toggleChecked();
            }
        });
    }

}
