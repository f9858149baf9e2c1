/*
 * Stands for ZXing's NotFoundException under its obfuscated name com.google.b.h (checked):
 * static a() = getNotFoundInstance. The stand-ins throw it where com.google.zxing:core does.
 */
package com.google.b;

public final class h extends Exception
{
	private h()
	{
		super("not found");
	}

	public static h a()
	{
		return new h();
	}
}
