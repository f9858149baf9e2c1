/*
 * Stands for ZXing's BarcodeFormat under its obfuscated name com.google.b.a_2 (the value the app
 * uses); com.google.b.k hands it on to ZXing's value of that name.
 */
package com.google.b;

public enum a_2
{
	QR_CODE
}
