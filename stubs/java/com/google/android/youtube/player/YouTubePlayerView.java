package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's `YouTubePlayerView` (real class name): a
 * view whose a(key, listener) (initialize) hands the listener a stand-in {@link d_2} player on
 * the main thread, as the real view does once its service has connected. Plain stand-in.
 */
public class YouTubePlayerView extends FrameLayout
{
	private d_2 player;

	public YouTubePlayerView(Context context)
	{
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** initialize */
	public void a(String developerKey, d_2.a_2 listener)
	{
		boolean restored = player != null;
		if (player == null)
		{
			player = new d_2();
		}
		d_2 ready = player;
		new Handler(Looper.getMainLooper()).post(() -> listener.a(ready, restored));
	}
}
