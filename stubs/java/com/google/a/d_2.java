/*
 * Stands for Gson's FieldNamingPolicy under its obfuscated name com.google.a.d_2 (the one value
 * the app uses); com.google.a.g hands it on to com.google.code.gson:gson's policy of that name.
 */
package com.google.a;

public enum d_2
{
	LOWER_CASE_WITH_UNDERSCORES
}
