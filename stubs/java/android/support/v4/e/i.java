/*
 * Stand-in for the support library (v4): android.support.v4.util.SparseArrayCompat under the
 * obfuscated name the app was compiled with. Plain stand-in, no served package; hands on to
 * android.util.SparseArray.
 */
package android.support.v4.e;

import android.util.SparseArray;

public class i<E>
{
	private final SparseArray<E> mArray = new SparseArray<>();

	/** put */
	public void a(int key, E value)
	{
		mArray.put(key, value);
	}

	/** delete */
	public void b(int key)
	{
		mArray.delete(key);
	}

	/** size */
	public int a()
	{
		return mArray.size();
	}

	/** keyAt */
	public int c(int index)
	{
		return mArray.keyAt(index);
	}

	/** get */
	public E a(int key)
	{
		return mArray.get(key);
	}
}
