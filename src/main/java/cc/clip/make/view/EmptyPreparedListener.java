package cc.clip.make.view;

import android.media.MediaPlayer;

/**
 * A MediaPlayer.OnPreparedListener that keeps no player or view reference. When preparation
 * completes it calls the static PreviewView.access$3400 with no arguments and ignores the
 * MediaPlayer it receives.
 */
final class EmptyPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PreviewView.PreviewMarker marker = null;

    private EmptyPreparedListener() {
    }

    public static MediaPlayer.OnPreparedListener create() {
        return new EmptyPreparedListener();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PreviewView.access$3400();
    }
}
