/*
 * Stands for ZXing's FinderPattern under its obfuscated name com.google.b.b.b.d_2: a point
 * (a = x, b = y) with c = estimated module size and d = count (how many rows confirmed it).
 * Holds the com.google.zxing:core FinderPattern it was read from.
 */
package com.google.b.b.b;

import com.google.zxing.qrcode.detector.FinderPattern;

public final class d_2 extends com.google.b.m
{
	public final float c;
	public final int d;
	final FinderPattern pattern;

	d_2(FinderPattern pattern)
	{
		super(pattern.getX(), pattern.getY());
		this.pattern = pattern;
		c = pattern.getEstimatedModuleSize();
		d = pattern.getCount();
	}
}
