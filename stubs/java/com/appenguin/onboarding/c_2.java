package com.appenguin.onboarding;

import android.graphics.Color;

/**
 * Stand-in for the onboarding library's `ToolTip` builder (obfuscated `c`): how a tooltip
 * looks. Members as the app spells them: a() with shadow, a(color) bubble colour, b() with a
 * pointer towards the anchor, c() dismissed by a tap, a(type) how it appears. Plain stand-in.
 */
public class c_2
{
	boolean shadow;
	int color = Color.WHITE;
	boolean pointer;
	boolean tapToDismiss;
	a_2 animation = a_2.NONE;

	public c_2 a()
	{
		shadow = true;
		return this;
	}

	public c_2 a(int color)
	{
		this.color = color;
		return this;
	}

	public c_2 b()
	{
		pointer = true;
		return this;
	}

	public c_2 c()
	{
		tapToDismiss = true;
		return this;
	}

	public c_2 a(a_2 animation)
	{
		this.animation = animation;
		return this;
	}

	/** `AnimationType`: how the tooltip appears. */
	public enum a_2
	{
		FROM_MASTER_VIEW,
		FROM_TOP,
		NONE
	}
}
