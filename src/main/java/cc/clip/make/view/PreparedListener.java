/*
 * Links a PreviewView to MediaPlayer preparation. When the player reports it is prepared, the view
 * stored at creation is passed to PreviewView.access$3200, and the MediaPlayer argument itself is
 * not forwarded.
 */
package cc.clip.make.view;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final PreviewView previewView;

    private PreparedListener(PreviewView previewView) {
        this.previewView = previewView;
    }

    public static MediaPlayer.OnPreparedListener create(PreviewView previewView) {
        return new PreparedListener(previewView);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PreviewView.access$3200(previewView);
    }
}
