package com.android.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper's `Inventory` (obfuscated `g`): `b` holds the owned
 * purchases by sku. Plain stand-in.
 */
public class g
{
	public final Map<String, h> b = new HashMap<>();
}
