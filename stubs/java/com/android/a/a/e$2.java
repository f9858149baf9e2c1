package com.android.a.a;

import android.os.Handler;

import java.util.List;

/**
 * Stand-in for the billing helper's inventory query (the anonymous Runnable `e$2` of
 * `IabHelper.queryInventoryAsync`, which the app names as a top-level class and runs in a
 * thread): reads the owned items, ends the async operation and tells the listener through the
 * handler. Plain stand-in.
 */
public class e$2 implements Runnable
{
	private final e helper;
	private final List<String> skus;
	private final e.e_2 listener;
	private final Handler handler;

	public e$2(e helper, List<String> skus, e.e_2 listener, Handler handler)
	{
		this.helper = helper;
		this.skus = skus;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		f[] result = new f[1];
		g inventory = helper.inventory(result);
		helper.b();
		if (listener != null && helper.h != null)
		{
			f answer = result[0];
			handler.post(() -> listener.a(answer, inventory));
		}
	}
}
