package cc.clip.viewer.activity;

import android.media.MediaPlayer;

final class VideoPreparedListener
        implements MediaPlayer.OnPreparedListener
{
    private final VideoPlayerActivity activity;

    private VideoPreparedListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Factory for the prepared listener; each call returns a new instance bound to the given
     * activity.
     */
    public static MediaPlayer.OnPreparedListener create(VideoPlayerActivity activity)
    {
        return new VideoPreparedListener(activity);
    }

    @Override
    public final void onPrepared(MediaPlayer player)
    {
        // Hands the prepared player to the activity, since this class keeps no state of its own.
        VideoPlayerActivity.access$2500(activity, player);
    }
}
