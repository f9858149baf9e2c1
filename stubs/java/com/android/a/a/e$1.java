package com.android.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the billing helper's service connection (the anonymous class `e$1` of
 * `IabHelper.startSetup`, which the app names as a top-level class): on connect it checks v3
 * in-app support and tells the setup listener. Plain stand-in.
 */
public class e$1 implements ServiceConnection
{
	private final e helper;
	private final e.d_2 listener;

	public e$1(e helper, e.d_2 listener)
	{
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		if (helper.h == null)
		{
			return;
		}
		helper.i_3 = IInAppBillingService.asInterface(binder);
		f result;
		if (helper.i_3 == null)
		{
			result = new f(3, "Billing service unavailable on device.");
		}
		else
		{
			try
			{
				String packageName = helper.h.getPackageName();
				int response = helper.i_3.isBillingSupported(3, packageName, "inapp");
				if (response != 0)
				{
					helper.e_3 = false;
					result = new f(response, "Error checking for billing v3 support.");
				}
				else
				{
					helper.e_3 = helper.i_3.isBillingSupported(3, packageName, "subs") == 0;
					helper.c = true;
					result = new f(0, "Setup successful.");
				}
			}
			catch (RemoteException e)
			{
				result = new f(-1001, "RemoteException while setting up in-app billing.");
			}
		}
		if (listener != null)
		{
			listener.a(result);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		helper.i_3 = null;
	}
}
