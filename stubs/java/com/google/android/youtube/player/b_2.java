package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's `YouTubeBaseActivity` (obfuscated `b`): the
 * plain Activity that hosts a {@link YouTubePlayerView}. Plain stand-in.
 */
public class b_2 extends Activity
{
}
