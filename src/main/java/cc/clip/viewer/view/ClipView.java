/*
 * Container layout holding a scan-marker view and a loading view, which keeps across saved state
 * which of the two was showing. Both child fields are public and stay null until ClipView_ fills
 * them from its inflated layout. setLightCallback, getCurrentViewName and the restore of a scan
 * name all dereference them. On save, the visible child's class name is recorded. On restore, only
 * a ScanMarkerView name changes anything: it hides the loading view and shows the scan view.
 */
package cc.clip.viewer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cc.clip.io.FlashLightCallback;

public class ClipView extends RelativeLayout {

    public ScanMarkerView scanMarkerView;

    public LoadingChannelView loadingChannelView;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Carries the visible child's name through the parcel; the string is written after the
     * superclass state and must be read back in that same order.
     */
    private static class SavedState extends BaseSavedState {
        private String currentViewName;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            currentViewName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(currentViewName);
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
        ss.currentViewName = getCurrentViewName();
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
        if (ScanMarkerView.class.getName().equals(ss.currentViewName)) {
            loadingChannelView.setVisibility(INVISIBLE);
            scanMarkerView.setVisibility(VISIBLE);
        }
    }

    public void setLightCallback(FlashLightCallback callback) {
        scanMarkerView.setLightCallback(callback);
    }

    /**
     * The loading view wins if both are visible. If neither is visible the result is the empty
     * string, which restore treats like any other non-scan name and leaves visibility as the
     * layout set it.
     */
    public String getCurrentViewName() {
        String name = "";
        if (loadingChannelView.getVisibility() == VISIBLE) {
            name = LoadingChannelView.class.getName();
        } else if (scanMarkerView.getVisibility() == VISIBLE) {
            name = ScanMarkerView.class.getName();
        }
        return name;
    }
}
