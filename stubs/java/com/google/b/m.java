/*
 * Stands for ZXing's ResultPoint under its obfuscated name com.google.b.m: fields a = x, b = y;
 * static a(m, m) = distance. It is a com.google.zxing.ResultPoint, so ZXing takes it as one.
 */
package com.google.b;

import com.google.zxing.ResultPoint;

public class m extends ResultPoint
{
	public final float a;
	public final float b;

	public m(float x, float y)
	{
		super(x, y);
		a = x;
		b = y;
	}

	public static float a(m first, m second)
	{
		return ResultPoint.distance(first, second);
	}
}
