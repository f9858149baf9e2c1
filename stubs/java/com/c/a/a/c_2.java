package com.c.a.a;

/**
 * Stand-in for the ffmpeg wrapper library's progress callback: told the output time reached so
 * far, in milliseconds. The app only passes lambdas or null. Plain stand-in.
 */
public interface c_2
{
	void a(long millis);
}
