/*
 * Subclass of LoadingChannelView that inflates view_loading_channel into itself on the first
 * onFinishInflate and reroutes the parent's steps. setBitmapWithFallback and startFadeOut are
 * queued on a Handler bound to the main looper, where they run the parent's versions. As a result,
 * calls from rotateImages return before the bitmap is set or the fade starts. rotateImages wraps
 * the parent's version in a task handed to org.a.a.a_2.a, and any Throwable it throws goes to the
 * default uncaught exception handler.
 */
package cc.clip.viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.c_2;

public final class LoadingChannelView_
        extends LoadingChannelView
        implements a_2 {

    private boolean alreadyInflated_ = false;

    private final c_2 onViewChangedNotifier_ = new c_2();
    /**
     * Bound to the main looper when the view is built, so posts from any thread run one after
     * another on that looper in the order they were made.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadingChannelView_(Context context) {
        super(context);
        init_();
    }

    public LoadingChannelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadingChannelView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LoadingChannelView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        c_2.a(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_channel, this);
            onViewChangedNotifier_.a(this);
        }
        super.onFinishInflate();
    }

    // Runs on the main thread
    @Override
    public void setBitmapWithFallback(final ImageView imageView, final Bitmap bitmap, final int currentIndex) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calling super inside the Runnable bypasses this override, so the work is posted
                // once instead of re-posting itself.
                LoadingChannelView_.super.setBitmapWithFallback(imageView, bitmap, currentIndex);
            }
        });
    }

    // Runs on the main thread
    @Override
    public void startFadeOut(final Animation a, final ImageView markerImageView) {
        // This uses the same handler as setBitmapWithFallback, so within one rotation the bitmap
        // is set before this adds the view and starts the fade.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingChannelView_.super.startFadeOut(a, markerImageView);
            }
        });
    }

    // Runs in the background
    @Override
    public void rotateImages() {
        org.a.a.a_2.a_3 task = new org.a.a.a_2.a_3("", "") {
            @Override
            public void a() {
                try {
                    LoadingChannelView_.super.rotateImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        org.a.a.a_2.a(task);
    }

}
