/*
 * Scanning overlay that blinks a hint image cycling through marker image files, and forwards a
 * flash-light toggle to a FlashLightCallback. setMarkerPaths stores the files and starts the hint.
 * One reused blink animation moves to the next file on every second repeat, wrapping at the end.
 * The paths are saved only while the view is visible, and restoring saved paths restarts the hint.
 * The layout fields stay null until ScanMarkerView_ assigns them from its inflated layout.
 */
package cc.clip.viewer.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.R;
import cc.clip.io.FlashLightCallback;

import java.util.List;

public class ScanMarkerView extends RelativeLayout {

    public static final String className = ScanMarkerView.class.getName();

    public RelativeLayout hintContainer;

    public RelativeLayout topViews;

    ImageView markerHintImage;

    public ImageView muteImage;

    public ToggleButton lightToggle;

    private FlashLightCallback lightCallback;

    /**
     * Local file paths read with BitmapFactory.decodeFile; this is a new array built from the list
     * given to setMarkerPaths.
     */
    private String[] markerPaths;

    private Animation blinkAnimation;
    /**
     * Index of the marker now shown; setMarkerPaths resets it, but it is not saved, so a restored
     * view starts at marker 0.
     */
    private int currentMarkerIndex = 0;

    public ScanMarkerView(Context context) {
        super(context);
    }

    public ScanMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanMarkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A count is written before the array and a single 0 stands for null, so a saved null reads
     * back as null.
     */
    private static class SavedState extends BaseSavedState {
        private String[] markerPaths;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // A positive count sizes the array that readStringArray fills; any other count leaves
            // markerPaths null.
            int readInt = in.readInt();
            if (readInt > 0) {
                markerPaths = new String[readInt];
                in.readStringArray(markerPaths);
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            if (markerPaths != null) {
                out.writeInt(markerPaths.length);
                out.writeStringArray(markerPaths);
            } else {
                out.writeInt(0);
            }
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
        // Paths are kept only while this view is visible, so a hidden scan view restores without
        // restarting the hint.
        if (getVisibility() == VISIBLE) {
            ss.markerPaths = markerPaths;
        }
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
        markerPaths = ss.markerPaths;
        // Restarts the blink from marker 0 with the restored paths; hintContainer and
        // markerHintImage must already be assigned from the layout.
        if (ss.markerPaths != null) {
            startHintAnimation();
        }
    }

    /**
     * ScanMarkerView_ attaches this to lightToggle; toggles made before a callback is set change
     * nothing.
     */
    CompoundButton.OnCheckedChangeListener lightCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
            if (lightCallback != null) {
                lightCallback.setLightOn(isOn);
            }
        }
    };

    public void setLightCallback(FlashLightCallback callback) {
        // The toggle is synced before the callback is stored, so on the first call the change
        // listener sees no callback and does not echo the state back.
        lightToggle.setChecked(callback.isLightOn());
        lightCallback = callback;
    }

    public void setHintVisibility(boolean visibility) {
        if (visibility) {
            // true hides the hint
            if (blinkAnimation != null) {
                blinkAnimation.cancel();
            }
            hintContainer.setAnimation(null);
            hintContainer.setVisibility(GONE);
        } else {
            // Restarts only when no blink is running, so repeated calls with false do not restart
            // the animation partway through.
            if (blinkAnimation == null || !blinkAnimation.hasStarted() || blinkAnimation.hasEnded()) {
                startHintAnimation();
            }
        }
    }

    public void setMarkerPaths(List<String> markerPaths) {
        // Resetting the index means a shorter new list never starts on an index past its end.
        this.markerPaths = markerPaths.toArray(new String[markerPaths.size()]);
        currentMarkerIndex = 0;
        startHintAnimation();
    }

    private void startHintAnimation() {
        setHintMarker(currentMarkerIndex);

        // The animation and its listener are created once and reused; later calls only reattach
        // and restart it.
        if (blinkAnimation == null) {
            blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink_infinity);
            blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                boolean toggled;

                public void onAnimationStart(Animation arg0) {
                    toggled = false;
                }

                // Switches to the next marker on every second repeat
                public void onAnimationRepeat(Animation arg0) {
                    if (toggled) {
                        // With 3 paths, repeats 2, 4 and 6 show markers 1, 2 and 0, since odd
                        // repeats only flip the flag.
                        currentMarkerIndex = currentMarkerIndex + 1 == markerPaths.length ? 0 : currentMarkerIndex + 1;
                        setHintMarker(currentMarkerIndex);
                    }
                    toggled = !toggled;
                }

                public void onAnimationEnd(Animation arg0) {
                }
            });
        }
        hintContainer.setAnimation(blinkAnimation);
        hintContainer.setVisibility(VISIBLE);
        blinkAnimation.start();
    }

    private void setHintMarker(int currentMarkerIndex) {
        // decodeFile returns null for a file it cannot read, which leaves the hint image empty.
        markerHintImage.setImageBitmap(BitmapFactory.decodeFile(markerPaths[currentMarkerIndex]));
    }

    /**
     * Builds but does not start a 500 ms eased rotation of the target from start to finish
     * degrees; the caller starts it.
     */
    public static ObjectAnimator createRotationAnimator(View target, int start, int finish) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "rotation", start, finish);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }
}
