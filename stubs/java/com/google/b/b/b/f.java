/*
 * Stands for ZXing's FinderPatternInfo under its obfuscated name com.google.b.b.b.f:
 * new f(patterns) with the three patterns as bottom left, top left, top right.
 * Hands on to com.google.zxing:core.
 */
package com.google.b.b.b;

import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

public final class f
{
	final FinderPatternInfo info;

	public f(d_2[] patterns)
	{
		FinderPattern[] centers = new FinderPattern[patterns.length];
		for (int index = 0; index < patterns.length; index++)
		{
			centers[index] = patterns[index].pattern;
		}
		info = new FinderPatternInfo(centers);
	}
}
