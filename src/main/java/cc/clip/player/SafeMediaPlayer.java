/*
 * A MediaPlayer whose start does nothing while playing and whose pause does nothing while not
 * playing.
 */
package cc.clip.player;

import android.media.MediaPlayer;

public final class SafeMediaPlayer extends MediaPlayer
{
	public interface PlaybackListener
	{
		void onStart();
		void onComplete(MediaPlayer mp);
	}

	@Override
	public void start()
	{
		if(!isPlaying()) super.start();
	}

	@Override
	public void pause()
	{
		if(isPlaying()) super.pause();
	}
}
