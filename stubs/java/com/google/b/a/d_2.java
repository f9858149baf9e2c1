/*
 * Stands for ZXing's DecoderResult under its obfuscated name com.google.b.a.d_2: fields a = raw
 * bytes, b = text, c = byte segments, d = error correction level, e = other (com.google.b.b.a.i
 * when ZXing reports QR metadata), f = structured-append parity, g = structured-append sequence.
 * Made from com.google.zxing:core's DecoderResult.
 */
package com.google.b.a;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.util.List;

public final class d_2
{
	public final byte[] a;
	public final String b;
	public final List<byte[]> c;
	public final String d;
	public final Object e;
	public final int f;
	public final int g;

	public d_2(DecoderResult result)
	{
		a = result.getRawBytes();
		b = result.getText();
		c = result.getByteSegments();
		d = result.getECLevel();
		Object other = result.getOther();
		e = other instanceof QRCodeDecoderMetaData
				? new com.google.b.b.a.i(((QRCodeDecoderMetaData) other).isMirrored())
				: other;
		f = result.getStructuredAppendParity();
		g = result.getStructuredAppendSequenceNumber();
	}
}
