/*
 * Stands for ZXing's PlanarYUVLuminanceSource under its obfuscated name com.google.b.i:
 * new i(data, dataWidth, dataHeight, width, height) reads the grey (Y) plane from the top left.
 * Hands on to com.google.zxing:core.
 */
package com.google.b;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public final class i
{
	final LuminanceSource source;

	public i(byte[] data, int dataWidth, int dataHeight, int width, int height)
	{
		source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, 0, 0, width, height, false);
	}

	/** The ZXing source, for com.google.b.a.i. */
	public LuminanceSource a()
	{
		return source;
	}
}
