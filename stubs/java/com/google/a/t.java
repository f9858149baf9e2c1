/*
 * Stands for Gson's JsonSyntaxException under its obfuscated name com.google.a.t (unchecked);
 * carries com.google.code.gson:gson's exception as its cause.
 */
package com.google.a;

public class t extends RuntimeException
{
	public t(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
