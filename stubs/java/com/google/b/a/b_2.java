/*
 * Stands for ZXing's BitMatrix (the app never names this type): fields a = width, b = height,
 * a(x, y) = get. Wraps com.google.zxing:core's BitMatrix.
 */
package com.google.b.a;

import com.google.zxing.common.BitMatrix;

public final class b_2
{
	public final int a;
	public final int b;
	/** The ZXing matrix, for the other com.google.b stand-ins. */
	public final BitMatrix c;

	public b_2(BitMatrix matrix)
	{
		c = matrix;
		a = matrix.getWidth();
		b = matrix.getHeight();
	}

	public boolean a(int x, int y)
	{
		return c.get(x, y);
	}
}
