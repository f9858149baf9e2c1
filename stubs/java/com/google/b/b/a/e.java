/*
 * Stands for ZXing's QR Decoder (the app never names this type): a(bits) = decode.
 * Hands on to com.google.zxing:core's Decoder.
 */
package com.google.b.b.a;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.Decoder;

public final class e
{
	private final Decoder decoder = new Decoder();

	public com.google.b.a.d_2 a(com.google.b.a.b_2 bits) throws com.google.b.d_2, com.google.b.f
	{
		try
		{
			return new com.google.b.a.d_2(decoder.decode(bits.c));
		}
		catch (ChecksumException ex)
		{
			throw new com.google.b.d_2(ex);
		}
		catch (FormatException ex)
		{
			throw new com.google.b.f(ex);
		}
	}
}
