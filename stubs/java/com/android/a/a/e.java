package com.android.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Stand-in for Google's in-app billing v3 helper `IabHelper` (obfuscated `e`). The app inlines
 * its setup and purchase flow and reaches into its fields, so the fields keep the obfuscated
 * names: a debug, c setup done, e_3 subscriptions supported, h context, i_3 billing service,
 * j service connection, k purchase request code, l purchasing item type, n purchase listener.
 * The service connection and the inventory query are the top-level classes `e$1` and `e$2`
 * the app names, so this class must hold no anonymous classes.
 * The service behind it is the Play Store's, here the unpaid stand-in
 * {@link com.android.vending.billing.InAppBillingService}. Plain stand-in, no served package.
 */
public class e
{
	public boolean a;
	public boolean c;
	public boolean e_3;
	public Context h;
	public IInAppBillingService i_3;
	public ServiceConnection j;
	public int k;
	public String l;
	public String m;
	public c_2 n;

	private boolean asyncInProgress;
	private String asyncOperation = "";

	public e(Context context, String base64PublicKey)
	{
		this.h = context.getApplicationContext();
		this.m = base64PublicKey;
	}

	/** checkNotDisposed */
	public void a()
	{
		if (h == null)
		{
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	/** checkSetupDone */
	public void a(String operation)
	{
		if (!c)
		{
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/** flagStartAsync */
	public synchronized void b(String operation)
	{
		if (asyncInProgress)
		{
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	/** flagEndAsync */
	public synchronized void b()
	{
		asyncOperation = "";
		asyncInProgress = false;
	}

	/** getResponseCodeFromBundle */
	public static int a(Bundle bundle)
	{
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null)
		{
			return 0;
		}
		if (code instanceof Number)
		{
			return ((Number) code).intValue();
		}
		throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
	}

	/** getResponseCodeFromIntent */
	static int a(Intent intent)
	{
		return a(intent.getExtras());
	}

	/**
	 * handleActivityResult: the store's answer to the purchase started with request code k.
	 * False when the result is not for this helper.
	 */
	public boolean a(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != k)
		{
			return false;
		}
		a();
		a("handleActivityResult");
		b();
		c_2 listener = n;
		n = null;
		if (data == null)
		{
			report(listener, new f(-1002, "Null data in IAB result"), null);
			return true;
		}
		int response = a(data);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode == Activity.RESULT_OK && response == 0)
		{
			if (purchaseData == null || signature == null)
			{
				report(listener, new f(-1008, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			try
			{
				h purchase = new h(l, purchaseData, signature);
				report(listener, new f(0, "Success"), purchase);
			}
			catch (JSONException e)
			{
				report(listener, new f(-1002, "Failed to parse purchase data."), null);
			}
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			report(listener, new f(response, "Problem purchashing item."), null);
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			report(listener, new f(-1005, "User canceled."), null);
		}
		else
		{
			report(listener, new f(-1006, "Unknown purchase response."), null);
		}
		return true;
	}

	private static void report(c_2 listener, f result, h purchase)
	{
		if (listener != null)
		{
			listener.a(result, purchase);
		}
	}

	/** consumeAsync: consumes the purchase in the background, then tells the listener on the main thread. */
	public void a(h purchase, a_2 listener)
	{
		a();
		a("consume");
		b("consume");
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			f result = consume(purchase);
			b();
			if (listener != null)
			{
				handler.post(() -> listener.a(purchase, result));
			}
		}).start();
	}

	private f consume(h purchase)
	{
		if (!"inapp".equals(purchase.a) && purchase.a != null)
		{
			return new f(-1010, "Items of type '" + purchase.a + "' can't be consumed.");
		}
		if (purchase.h == null || purchase.h.isEmpty())
		{
			return new f(-1007, "PurchaseInfo is missing token for sku: " + purchase.d);
		}
		IInAppBillingService service = i_3;
		if (service == null)
		{
			return new f(-1001, "Billing service is not connected.");
		}
		try
		{
			int response = service.consumePurchase(3, h.getPackageName(), purchase.h);
			return response == 0
					? new f(0, "Successful consume of sku " + purchase.d)
					: new f(response, "Error consuming sku " + purchase.d);
		}
		catch (RemoteException e)
		{
			return new f(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase);
		}
	}

	/** Reads the owned purchases of the connected service into an inventory (queryInventory). */
	g inventory(f[] result)
	{
		g inventory = new g();
		IInAppBillingService service = i_3;
		if (service == null)
		{
			result[0] = new f(-1001, "Billing service is not connected.");
			return inventory;
		}
		try
		{
			Bundle owned = service.getPurchases(3, h.getPackageName(), "inapp", null);
			int response = a(owned);
			if (response != 0)
			{
				result[0] = new f(response, "Error refreshing inventory (querying owned items).");
				return inventory;
			}
			java.util.List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			java.util.List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; data != null && i < data.size(); i++)
			{
				h purchase = new h("inapp", data.get(i), signatures == null ? "" : signatures.get(i));
				inventory.b.put(purchase.d, purchase);
			}
			result[0] = new f(0, "Inventory refresh successful.");
		}
		catch (RemoteException e)
		{
			result[0] = new f(-1001, "Remote exception while refreshing inventory.");
		}
		catch (JSONException e)
		{
			result[0] = new f(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		return inventory;
	}

	/** OnConsumeFinishedListener */
	public interface a_2
	{
		void a(h purchase, f result);
	}

	/** OnIabPurchaseFinishedListener */
	public interface c_2
	{
		void a(f result, h purchase);
	}

	/** OnIabSetupFinishedListener */
	public interface d_2
	{
		void a(f result);
	}

	/** QueryInventoryFinishedListener */
	public interface e_2
	{
		void a(f result, g inventory);
	}
}
