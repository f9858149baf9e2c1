package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app billing v3 service interface (an AIDL interface, real
 * name). The app calls only getBuyIntent, under its obfuscated name `a`; the billing helper
 * stand-in (com.android.a.a) calls the rest. Plain stand-in: {@link InAppBillingService} is the
 * only implementation.
 */
public interface IInAppBillingService extends IInterface
{
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/** getBuyIntent */
	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The service behind a binder handed to onServiceConnected, or null if it is none. */
	static IInAppBillingService asInterface(IBinder binder)
	{
		if (binder == null)
		{
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
	}
}
