/*
 * Stands for ZXing's QRCodeReader under its obfuscated name com.google.b.b.a_2: field a = its
 * decoder. Hands on to com.google.zxing:core.
 */
package com.google.b.b;

public final class a_2
{
	public final com.google.b.b.a.e a = new com.google.b.b.a.e();
}
