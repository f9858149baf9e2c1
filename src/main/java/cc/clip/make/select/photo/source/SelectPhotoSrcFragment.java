/*
 * Base fragment for choosing a photo source. Its click handlers forward the choice of video or
 * photo, or a reset request, to the hosting activity's Callback. hasPhoto decides whether the
 * reset button is shown. Subclasses look up resetButton and call these handlers.
 */
package cc.clip.make.select.photo.source;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

public class SelectPhotoSrcFragment extends Fragment {
    /**
     * Defaults to false; subclasses set it from the mHasPhoto argument.
     */
    boolean hasPhoto;

    private Callback callback;
    /**
     * Stays null when the layout has no reset view; updateResetButton checks for that.
     */
    Button resetButton;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that is not a Callback fails at once with IllegalStateException
        // rather than at the first click.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implemented SelectPhotoSrcFragment.Callback");
        }
        callback = (Callback) activity;
    }

    final void updateResetButton() {
        if (resetButton != null) {
            // GONE rather than INVISIBLE, so a hidden button also takes up no space.
            resetButton.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        }
    }

    final void onVideoClick() {
        // callback is set only in onAttach, so these handlers assume the fragment is attached.
        callback.onSourceSelected(SelectSource.VIDEO);
    }

    final void onPhotoClick() {
        callback.onSourceSelected(SelectSource.PHOTO);
    }

    final void onResetClick() {
        callback.onResetRequested();
    }

    public enum SelectSource { VIDEO, PHOTO }

    public interface Callback {
        void onSourceSelected(SelectSource source);
        void onResetRequested();
    }

    /**
     * Returns the Default subclass, with hasPhoto stored in its arguments.
     */
    public static SelectPhotoSrcFragment newInstance(boolean hasPhoto) {
        return new SelectPhotoSrcDefaultFragment.SelectPhotoSrcDefaultFragmentBuilder().withHasPhoto(hasPhoto).build();
    }
}
