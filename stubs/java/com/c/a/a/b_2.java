package com.c.a.a;

/**
 * Stand-in for the ffmpeg wrapper library's exception (obfuscated `com.c.a.a.b`): a run of
 * ffmpeg or ffprobe that failed. Unchecked, as the app catches it beside IOException.
 * Plain stand-in; the work is done by Debian's ffmpeg programs (see {@link a_2}).
 */
public class b_2 extends RuntimeException
{
	public b_2(String message)
	{
		super(message);
	}
}
