package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's billing service (there is no store on the JVM): the binder a
 * run hands to the app's bindService for "com.android.vending.billing.InAppBillingService.BIND".
 * It answers unpaid: nothing is owned and every purchase ends as not bought (response 1, user
 * cancelled). Only test code may set {@link #paid}; then a purchase is granted: the buy intent
 * carries the purchase result (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE) that
 * the store would send back to onActivityResult, the item is owned until consumed.
 * Each purchase is signed as the store signs it (SHA1withRSA, Base64) with a key pair the stand-in
 * makes for the run; no app or server holds its public key, so no signature passes a check
 * against a real store key. Plain stand-in.
 */
public class InAppBillingService extends Binder implements IInAppBillingService
{
	/** Set by test code only: whether purchases are granted. */
	public static volatile boolean paid;

	/** Owned items of the stand-in account, by purchase token: the purchase JSON and its signature. */
	private static final Map<String, String[]> owned = new LinkedHashMap<>();

	private static KeyPair storeKey;

	private final Context context;

	public InAppBillingService(Context context)
	{
		this.context = context;
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle bundle = new Bundle();
		if (!paid)
		{
			bundle.putInt("RESPONSE_CODE", 1);
			return bundle;
		}
		String token = UUID.randomUUID().toString();
		String json;
		try
		{
			json = new JSONObject()
					.put("orderId", "GPA." + token)
					.put("packageName", packageName)
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", developerPayload)
					.put("purchaseToken", token)
					.toString();
		}
		catch (JSONException e)
		{
			bundle.putInt("RESPONSE_CODE", 6);
			return bundle;
		}
		String signature;
		try
		{
			signature = sign(json);
		}
		catch (GeneralSecurityException e)
		{
			bundle.putInt("RESPONSE_CODE", 6);
			return bundle;
		}
		synchronized (owned)
		{
			owned.put(token, new String[] {json, signature});
		}
		Intent result = new Intent("com.android.vending.billing.PURCHASE")
				.setPackage(context.getPackageName())
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", json)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 1, result,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> skus = new ArrayList<>();
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		synchronized (owned)
		{
			for (String[] purchase : owned.values())
			{
				try
				{
					skus.add(new JSONObject(purchase[0]).getString("productId"));
				}
				catch (JSONException e)
				{
					continue;
				}
				data.add(purchase[0]);
				signatures.add(purchase[1]);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	private static synchronized String sign(String json) throws GeneralSecurityException
	{
		if (storeKey == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			storeKey = generator.generateKeyPair();
		}
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(storeKey.getPrivate());
		signer.update(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		synchronized (owned)
		{
			return owned.remove(purchaseToken) != null ? 0 : 8;
		}
	}
}
