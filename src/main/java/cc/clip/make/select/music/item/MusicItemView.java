/*
 * A music track row that shows its title, artist and duration and switches between play and pause
 * controls. setPlaying decides which control is visible, and shows the progress wheel only while
 * playing. togglePlayback applies that change and then reports it to the Listener. The same
 * Listener supplies the position and duration that updateProgress turns into a fraction. Nothing
 * in this class assigns the child view fields, so they must be set before setPlaying or
 * updateProgress runs.
 */
package cc.clip.make.select.music.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.Music;

import com.pnikosis.materialishprogress.ProgressWheel;

public class MusicItemView extends RelativeLayout {
    public TextView titleView;
    public TextView durationView;
    public TextView artistView;
    ImageView playButton;
    ImageView pauseButton;
    public ProgressWheel progressWheel;
    public Music music;
    private final Listener listener;

    public MusicItemView(Context context, Listener listener) {
        super(context);
        int smallPadding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        // Top, right and bottom get padding_small; the left edge gets none.
        setPadding(0, smallPadding, smallPadding, smallPadding);

        // 不让子 view 获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.listener = listener;
    }

    public final void setPlaying(boolean playing) {
        progressWheel.setVisibility(playing ? VISIBLE : GONE);
        playButton.setVisibility(playing ? GONE : VISIBLE);
        pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }


    public interface Listener {
        float getPlaybackPosition();

        long getDuration();

        void onStateChanged(MusicItemView itemView, boolean isPlaying, Music music);
    }


    public void updateProgress() {
        // The float position promotes the long duration, so this is float division: a position of
        // 30 against a duration of 120 sets the wheel to 0.25.
        progressWheel.setProgress(listener.getPlaybackPosition() / listener.getDuration());
    }

    public final void togglePlayback(boolean isPlaying) {
        // The row changes its own controls first, so the listener is told only after the row
        // already shows the new state.
        setPlaying(isPlaying);
        listener.onStateChanged(this, isPlaying, music);
    }
}
