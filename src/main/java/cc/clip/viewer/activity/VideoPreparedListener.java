/*
 * Reacts to a MediaPlayer becoming ready in VideoPlayerActivity by hiding the activity's progress
 * bar and starting playback, so the video begins only once preparation has finished. Instances are
 * made through create.
 */
package cc.clip.viewer.activity;

import android.media.MediaPlayer;
import android.view.View;

final class VideoPreparedListener
        implements MediaPlayer.OnPreparedListener
{
    private final VideoPlayerActivity activity;

    private VideoPreparedListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    public static MediaPlayer.OnPreparedListener create(VideoPlayerActivity activity)
    {
        return new VideoPreparedListener(activity);
    }

    @Override
    public final void onPrepared(MediaPlayer player)
    {
        // Hides the spinner and starts the looping playback.
        activity.mProgressBar.setVisibility(View.GONE);
        player.start();
    }
}
