package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's `YouTubePlayer` (obfuscated `d`). No video is
 * streamed: the player keeps the video it was given and whether it was told to play.
 * Members as the app spells them: b() an option set before use, a(b_2) the player listener,
 * a(String) the video to load, a() play. Plain stand-in.
 */
public class d_2
{
	private b_2 listener;
	private String videoId;
	private boolean playing;

	d_2()
	{
	}

	public void b()
	{
	}

	public void a(b_2 listener)
	{
		this.listener = listener;
	}

	public void a(String videoId)
	{
		this.videoId = videoId;
		this.playing = false;
	}

	public void a()
	{
		playing = videoId != null;
	}

	@Override
	public String toString()
	{
		return "YouTubePlayer(" + videoId + (playing ? ", playing" : "") + ")";
	}

	/** `OnInitializedListener`: told when the player is ready, or why it is not. */
	public interface a_2
	{
		void a(d_2 player, boolean wasRestored);

		void a(c_2 result);
	}

	/** The player's event listener; the app listens to none of its events. */
	public interface b_2
	{
	}
}
