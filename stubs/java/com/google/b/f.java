/*
 * Stands for ZXing's FormatException under its obfuscated name com.google.b.f (checked).
 * The stand-ins throw it where com.google.zxing:core does.
 */
package com.google.b;

public final class f extends Exception
{
	public f(Throwable cause)
	{
		super(cause);
	}
}
