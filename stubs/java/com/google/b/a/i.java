/*
 * Stands for ZXing's HybridBinarizer under its obfuscated name com.google.b.a.i: new i(source).
 * Hands on to com.google.zxing:core.
 */
package com.google.b.a;

import com.google.zxing.Binarizer;
import com.google.zxing.common.HybridBinarizer;

public final class i
{
	private final Binarizer binarizer;

	public i(com.google.b.i source)
	{
		binarizer = new HybridBinarizer(source.a());
	}

	/** The ZXing binarizer, for com.google.b.c_2. */
	public Binarizer a()
	{
		return binarizer;
	}
}
