/*
 * Stands for ZXing's QRCodeDecoderMetaData under its obfuscated name com.google.b.b.a.i:
 * field a = mirrored. Made from com.google.zxing:core's metadata by com.google.b.a.d_2.
 */
package com.google.b.b.a;

public final class i
{
	public final boolean a;

	public i(boolean mirrored)
	{
		a = mirrored;
	}
}
