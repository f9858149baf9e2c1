/*
 * Plays one span of a video through a single MediaPlayer, optionally rendering onto a
 * SurfaceTexture. A prepare method releases the previous player, surface and timer, then starts
 * asynchronous preparation. play seeks to the span's start and starts playback. A Timer then runs
 * the caller's task after the span's length. Every method except setVolume is synchronized on the
 * instance.
 */
package cc.clip.make.edit.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import cc.clip.make.model.Span;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayer {
    private Context context;
    public MediaPlayer mediaPlayer;
    private Timer timer;
    private Surface surface;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Each field is nulled after it is released, so calling this again, or on an unprepared
     * player, does nothing.
     */
    public final synchronized void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    public final synchronized void prepareWithSurface(SurfaceTexture surface, Uri uri, MediaPlayer.OnPreparedListener listener) {
        // The new Surface is made before release(), so release() frees only the previous one. It
        // is then stored, so a later release frees it too.
        Surface sur = new Surface(surface);
        release();
        this.surface = sur;
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(this.context, uri);
            this.mediaPlayer.setSurface(sur);
            // Preparation finishes in the background. The listener is told when the player is
            // ready.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(listener);
        } catch (IOException e) {
            // When setDataSource throws IOException, everything is released. mediaPlayer is then
            // null, and play, pause and setVolume do nothing.
            release();
        }
    }

    public final synchronized void prepare(Uri uri, MediaPlayer.OnPreparedListener listener) {
        release();
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(this.context, uri);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(listener);
        } catch (IOException e) {
            release();
        }
    }

    /**
     * Example: a span starting at 2000 ms with getMillis 5000 seeks to 2000, starts, and runs
     * timeTask 5000 ms later on the timer's thread. Any earlier timer is cancelled first, so only
     * one task is pending. Each call needs a fresh TimerTask, because a Timer rejects one that was
     * already scheduled.
     */
    public final synchronized void play(Span span, float volume, TimerTask timeTask) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(span.getStartMillis());
            // The same volume is applied to the left and right channels.
            this.mediaPlayer.setVolume(volume, volume);
            this.mediaPlayer.start();
            if (this.timer != null) {
                this.timer.cancel();
            }
            this.timer = new Timer();
            this.timer.schedule(timeTask, span.getMillis());
        }
    }

    public final synchronized void pause() {
        // Only acts while the player is playing. Cancelling the timer keeps the end-of-span task
        // from firing after the pause.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.timer.cancel();
            this.timer = null;
        }
    }

    public final void setVolume(float volume) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(volume, volume);
        }
    }
}
