/*
 * Ends a preview when the media player finishes a track: it stops the shared progress timer
 * through the PlaybackListener and switches the finished item back to its not-playing state.
 */
package cc.clip.make.select.music.activity;

import android.media.MediaPlayer;

import cc.clip.make.select.music.item.MusicItemView;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    final PlaybackListener playbackListener;

    final MusicItemView itemView;

    CompletionListener(PlaybackListener playbackListener, MusicItemView itemView) {
        this.playbackListener = playbackListener;
        this.itemView = itemView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.playbackListener.cancelProgressTimer();
        itemView.setPlaying(false);
    }
}
