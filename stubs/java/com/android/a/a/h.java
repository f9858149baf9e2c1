package com.android.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the in-app billing helper's `Purchase` (obfuscated `h`), read from the store's
 * purchase JSON. Fields as the original's order: a item type, b order id, c package, d sku,
 * e purchase time, f purchase state, g developer payload, h token, i original JSON, j signature.
 * Serializable, as the app passes it as a fragment argument. Plain stand-in.
 */
public class h implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String a;
	public final String b;
	public final String c;
	public final String d;
	public final long e;
	public final int f;
	public final String g;
	public final String h;
	public final String i;
	public final String j;

	public h(String itemType, String json, String signature) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		this.a = itemType;
		this.b = o.optString("orderId");
		this.c = o.optString("packageName");
		this.d = o.optString("productId");
		this.e = o.optLong("purchaseTime");
		this.f = o.optInt("purchaseState");
		this.g = o.optString("developerPayload");
		this.h = o.optString("token", o.optString("purchaseToken"));
		this.i = json;
		this.j = signature;
	}

	@Override
	public String toString()
	{
		return "PurchaseInfo(type:" + a + "): " + i;
	}
}
