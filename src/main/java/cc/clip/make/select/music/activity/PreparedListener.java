/*
 * Starts playback once the asynchronous prepare finishes, unless the item was stopped meanwhile.
 * It then schedules a ProgressTimerTask on a new Timer stored in the activity, so
 * PlaybackListener.cancelProgressTimer can stop it.
 */
package cc.clip.make.select.music.activity;

import android.media.MediaPlayer;

import cc.clip.make.select.music.item.MusicItemView;

import java.util.Timer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final PlaybackListener playbackListener;

    final MusicItemView itemView;

    PreparedListener(PlaybackListener playbackListener, MusicItemView itemView) {
        this.playbackListener = playbackListener;
        this.itemView = itemView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // True here means a stop arrived during preparation, and starting would play an item that
        // was switched off.
        if (!playbackListener.isStopped) {
            playbackListener.activity.mediaPlayer.start();
            // Refreshes the item's progress every 100 ms while playing.
            playbackListener.activity.progressTimer = new Timer();
            playbackListener.activity.progressTimer.schedule(new ProgressTimerTask(this), 0, 100);
        }
    }
}
