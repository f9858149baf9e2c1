/*
 * Stands for ZXing's ChecksumException under its obfuscated name com.google.b.d_2 (checked).
 * The stand-ins throw it where com.google.zxing:core does.
 */
package com.google.b;

public final class d_2 extends Exception
{
	public d_2(Throwable cause)
	{
		super(cause);
	}
}
