/*
 * Reports when the music stream volume reaches or leaves zero. The constructor reports the current
 * state once, and onChange rereads the volume and reports only crossings of zero.
 */
package cc.clip.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public final class VolumeObserver extends ContentObserver {

    public AudioManager audioManager;
    public int lastVolume;

    private VolumeListener listener;

    public VolumeObserver(Handler handler, AudioManager audioManager, VolumeListener listener) {
        super(handler);
        this.audioManager = audioManager;
        this.lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.listener = listener;
        // The listener is called from inside the constructor, so it must be ready before the
        // observer is built.
        if (lastVolume == 0) {
            this.listener.onMuted();
        } else {
            this.listener.onUnmuted();
        }
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: 0 to 5 calls onUnmuted, 5 to 3 calls nothing, and 3 to 0 calls onMuted.
        // lastVolume is updated on every change, so the next comparison starts from it.
        if (volume != lastVolume) {
            if (lastVolume == 0) {
                listener.onUnmuted();
            } else if (volume == 0) {
                listener.onMuted();
            }
            lastVolume = volume;
        }
    }

    public static interface VolumeListener {
        void onUnmuted();
        void onMuted();
    }
}
