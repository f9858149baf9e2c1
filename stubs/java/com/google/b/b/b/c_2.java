/*
 * Stands for ZXing's QR Detector under its obfuscated name com.google.b.b.b.c_2: new c_2(image),
 * fields a = image, b = result point callback; a(f) = processFinderPatternInfo (sample the code
 * from its three finder patterns). Hands on to com.google.zxing:core's Detector, whose method is
 * protected, hence the subclass.
 */
package com.google.b.b.b;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.Detector;

public final class c_2 extends Detector
{
	public final com.google.b.a.b_2 a;
	public ResultPointCallback b;

	public c_2(com.google.b.a.b_2 image)
	{
		super(image.c);
		a = image;
	}

	public com.google.b.a.f a(f info) throws com.google.b.h, com.google.b.f
	{
		try
		{
			return new com.google.b.a.f(processFinderPatternInfo(info.info));
		}
		catch (NotFoundException ex)
		{
			throw com.google.b.h.a();
		}
		catch (FormatException ex)
		{
			throw new com.google.b.f(ex);
		}
	}
}
