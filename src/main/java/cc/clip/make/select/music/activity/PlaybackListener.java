/*
 * Drives the screen's single MediaPlayer from item play and stop toggles. Starting a preview
 * resets the player, loads the track's URL asynchronously and attaches a PreparedListener and a
 * CompletionListener. Stopping cancels the progress timer, pauses and resets. The isStopped flag
 * is shared with PreparedListener, so a prepare that finishes after a stop does not start
 * playback.
 */
package cc.clip.make.select.music.activity;

import cc.clip.make.model.Music;
import cc.clip.make.select.music.item.MusicItemView;

import java.io.IOException;

final class PlaybackListener implements MusicItemView.Listener {

    final SelectMusicActivity activity;

    /**
     * Set false just before a new source is loaded and true on stop. While it is true,
     * getPlaybackPosition returns 0 and getDuration returns -1.
     */
    boolean isStopped;

    PlaybackListener(SelectMusicActivity activity) {
        this.activity = activity;
        isStopped = false;
    }

    @Override
    public final synchronized void onStateChanged(MusicItemView view, boolean playing, Music music) {
        // Only one item plays at a time. The previously playing item is switched off and
        // playingView is cleared first, then the new view is asked to play again, so a following
        // call with playing true takes the start path below.
        if (playing && activity.playingView != null) {
            activity.playingView.togglePlayback(false);
            activity.playingView = null;
            view.togglePlayback(true);
        } else {
            activity.playingView = playing ? view : null;
            if (playing) {
                try {
                    view.progressWheel.a();
                    activity.mediaPlayer.reset();
                    isStopped = false;
                    activity.mediaPlayer.setDataSource(activity, music.getUrl());
                    activity.mediaPlayer.prepareAsync();
                    activity.mediaPlayer.setOnPreparedListener(new PreparedListener(this, view));
                    activity.mediaPlayer.setOnCompletionListener(new CompletionListener(this, view));
                } catch (IOException e) {
                    e.printStackTrace();
                    view.togglePlayback(false);
                }
            } else {
                isStopped = true;
                cancelProgressTimer();
                if (activity.mediaPlayer.isPlaying()) activity.mediaPlayer.pause();
                activity.mediaPlayer.reset();
            }
        }
    }

    @Override
    public final float getPlaybackPosition() {
        return !isStopped && activity.mediaPlayer.isPlaying() ? activity.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final long getDuration() {
        return !isStopped ? activity.mediaPlayer.getDuration() : 0 - 1;
    }

    final void cancelProgressTimer() {
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
            activity.progressTimer = null;
        }
    }
}
