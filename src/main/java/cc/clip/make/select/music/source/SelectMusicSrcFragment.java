/*
 * A fragment for choosing a music source that passes the choice to its host activity through
 * Callback. onAttach rejects any activity that does not implement Callback. Both select methods
 * call callback directly, so they rely on onAttach having run.
 */
package cc.clip.make.select.music.source;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class SelectMusicSrcFragment extends Fragment {
    private Callback callback;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implemented SelectMusicSrcFragment.Callback");
        }
        callback = (Callback) activity;
    }

    final void selectNational() {
        callback.onSourceSelected(Source.NATIONAL);
    }

    final void selectMyMusic() {
        callback.onSourceSelected(Source.MY_MUSIC);
    }

    public interface Callback {
        void onSourceSelected(Source source);
    }

    public enum Source {
        NATIONAL,
        MY_MUSIC
    }
}
