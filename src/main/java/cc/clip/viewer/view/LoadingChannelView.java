/*
 * Loading screen that cycles through a list of image paths, showing each one in a new centred
 * ImageView that fades and scales out. rotateImages advances a wrapping index and waits on g_2's
 * load with get(). It hands the bitmap and the fade to setBitmapWithFallback and startFadeOut,
 * sleeps, and calls itself again while the view is still attached to a window. imagePaths must be
 * set and non-empty before the first rotation, and it is carried through saved state as a
 * serialized list.
 */
package cc.clip.viewer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.clip.R;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class LoadingChannelView extends RelativeLayout {

    /**
     * Strings passed to g_2's loading call in list order; this is set to null once rotation stops
     * after the view is detached.
     */
    public ArrayList<String> imagePaths;

    /**
     * Starts at -1 so the first rotateImages call shows index 0. It is not saved with the state,
     * so a restored view starts again from the first path.
     */
    private int currentIndex = -1;

    public LoadingChannelView(Context context) {
        super(context);
    }

    public LoadingChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static class SavedState extends BaseSavedState {
        private ArrayList<String> imagePaths;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            imagePaths = (ArrayList<String>) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(imagePaths);
        }


        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.imagePaths = imagePaths;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        imagePaths = ss.imagePaths;
    }

    public void rotateImages() {

        // Wraps to 0 after the last path: with 3 paths the index goes from -1 to 0, 1, 2, then
        // back to 0.
        currentIndex = (currentIndex + 1 == imagePaths.size()) ? 0 : currentIndex + 1;

        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.fade_scale_out);
        // A new ImageView is built for each step and is only added to this layout in startFadeOut,
        // so each image has its own child until its fade ends.
        ImageView markerImageView = getMarkerImageView();
        if (markerImageView != null) {
            markerImageView.setAnimation(a);
            try {

                // get() waits for the load to finish. An interrupt or a load failure is printed
                // and skips both display and fade for this step, but the pause and the next
                // rotation still run.
                Bitmap bitmap = (Bitmap) g_2.b(getContext()).a(imagePaths.get(currentIndex)).e().f().get();
                setBitmapWithFallback(markerImageView, bitmap, currentIndex);
                startFadeOut(a, markerImageView);

            } catch (InterruptedException | ExecutionException ignore) {
                ignore.printStackTrace();
            }

            try {
                // Sets the pace: about one image every 1.3 seconds plus load time; an interrupt
                // only cuts this pause short.
                Thread.sleep(1300);
            } catch (InterruptedException ignore) {
            }

            // Keep cycling as long as the view is attached to a window
            if (getWindowToken() == null) {
                // Clearing the list ends the cycle; a later rotateImages call needs imagePaths to
                // be set again first.
                imagePaths = null;
            } else {
                rotateImages();
            }
        }
    }

    private ImageView getMarkerImageView() {
        int size = getResources().getDimensionPixelSize(R.dimen.marker);
        ImageView markerImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        markerImageView.setLayoutParams(layoutParams);
        markerImageView.setAdjustViewBounds(true);
        markerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        markerImageView.setImageBitmap(null);
        return markerImageView;
    }

    /**
     * The end listener is registered before the view is added and the animation started, so
     * cleanup is in place before the fade can finish.
     */
    void startFadeOut(Animation a, final ImageView markerImageView) {
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            // When the fade ends, the view is cleared and hidden so it no longer covers the next
            // image, then removed after this draw pass so the children do not pile up.
            public void onAnimationEnd(Animation arg0) {
                markerImageView.setAnimation(null);
                markerImageView.setImageBitmap(null);
                markerImageView.setVisibility(View.GONE);
                post(() -> removeView(markerImageView));
            }
        });
        addView(markerImageView);
        a.start();
    }

    void setBitmapWithFallback(ImageView imageView, Bitmap bitmap, int currentIndex) {
        // If a load failed, the previous path's image is shown instead, loaded into the view without
        // waiting, as the subclass runs this on the main thread. Index 0 has no fallback, so a null
        // bitmap leaves the view empty.
        if (bitmap == null && currentIndex > 0) {
            g_2.b(getContext()).a(imagePaths.get(currentIndex - 1)).a(imageView);
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
