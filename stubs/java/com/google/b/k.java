/*
 * Stands for ZXing's Result under its obfuscated name com.google.b.k: new k(text, rawBytes,
 * points, format), field a = text, a(l, Object) = putMetadata. Hands on to com.google.zxing:core.
 */
package com.google.b;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

public final class k
{
	public final String a;
	private final Result result;

	public k(String text, byte[] rawBytes, m[] points, a_2 format)
	{
		a = text;
		result = new Result(text, rawBytes, points, BarcodeFormat.valueOf(format.name()));
	}

	public void a(l type, Object value)
	{
		result.putMetadata(ResultMetadataType.valueOf(type.name()), value);
	}
}
