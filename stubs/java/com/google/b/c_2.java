/*
 * Stands for ZXing's BinaryBitmap under its obfuscated name com.google.b.c_2: new c_2(binarizer),
 * a() = getBlackMatrix. Hands on to com.google.zxing:core.
 */
package com.google.b;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;

public final class c_2
{
	private final BinaryBitmap bitmap;

	public c_2(com.google.b.a.i binarizer)
	{
		bitmap = new BinaryBitmap(binarizer.a());
	}

	public com.google.b.a.b_2 a() throws h
	{
		try
		{
			return new com.google.b.a.b_2(bitmap.getBlackMatrix());
		}
		catch (NotFoundException e)
		{
			throw h.a();
		}
	}
}
