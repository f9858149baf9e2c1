/*
 * Stands for ZXing's ResultMetadataType under its obfuscated name com.google.b.l (the values the
 * app uses); com.google.b.k hands each on to ZXing's value of that name.
 */
package com.google.b;

public enum l
{
	ERROR_CORRECTION_LEVEL,
	BYTE_SEGMENTS,
	STRUCTURED_APPEND_SEQUENCE,
	STRUCTURED_APPEND_PARITY
}
