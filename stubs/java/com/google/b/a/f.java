/*
 * Stands for ZXing's DetectorResult under its obfuscated name com.google.b.a.f: fields a = the
 * sampled bits, b = the points. Made from com.google.zxing:core's DetectorResult.
 */
package com.google.b.a;

import com.google.b.m;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;

public final class f
{
	public final b_2 a;
	public final m[] b;

	public f(DetectorResult result)
	{
		a = new b_2(result.getBits());
		ResultPoint[] points = result.getPoints();
		if (points == null)
		{
			b = null;
		}
		else
		{
			b = new m[points.length];
			for (int index = 0; index < points.length; index++)
			{
				b[index] = new m(points[index].getX(), points[index].getY());
			}
		}
	}
}
