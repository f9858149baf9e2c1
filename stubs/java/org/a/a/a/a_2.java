/*
 * Stands for AndroidAnnotations' ActivityIntentBuilder under its obfuscated name: fields
 * a = the options bundle, b = the context, c = the intent; a(name, value) = extra; a(int) =
 * startForResult, written by each builder. startForResult(int) is the public name the app's
 * callers also use; it calls a(int). Plain stand-in.
 */
package org.a.a.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class a_2<I>
{
	protected Bundle a;
	protected final Context b;
	protected final Intent c;

	protected a_2(Context context, Class<?> target)
	{
		b = context;
		c = new Intent(context, target);
	}

	public abstract void a(int requestCode);

	public final void startForResult(int requestCode)
	{
		a(requestCode);
	}

	@SuppressWarnings("unchecked")
	private I self()
	{
		return (I) this;
	}

	public I a(String name, String value)
	{
		c.putExtra(name, value);
		return self();
	}

	public I a(String name, int value)
	{
		c.putExtra(name, value);
		return self();
	}

	public I a(String name, Parcelable value)
	{
		c.putExtra(name, value);
		return self();
	}

	public I a(String name, Serializable value)
	{
		c.putExtra(name, value);
		return self();
	}
}
