/*
 * Stand-in for the support library (v4): android.support.v4.view.PagerAdapter, the page source of
 * ViewPager. Plain stand-in, no served package.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private final DataSetObservable mObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(ViewGroup container)
	{
	}

	public Object instantiateItem(ViewGroup container, int position)
	{
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	/** instantiateItem under its obfuscated name */
	public Object a(ViewGroup container, int position)
	{
		return instantiateItem(container, position);
	}

	/** destroyItem(container, object) */
	public void a(ViewGroup container, Object object)
	{
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	public void finishUpdate(ViewGroup container)
	{
	}

	public int getItemPosition(Object object)
	{
		return POSITION_UNCHANGED;
	}

	public CharSequence getPageTitle(int position)
	{
		return null;
	}

	public void notifyDataSetChanged()
	{
		mObservable.notifyChanged();
	}

	/** notifyDataSetChanged under its obfuscated name */
	public void c()
	{
		notifyDataSetChanged();
	}

	/**
	 * Package-private in this stub, so only classes in this package can register observers; in the
	 * support library this method is public.
	 */
	void registerDataSetObserver(DataSetObserver observer)
	{
		mObservable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer)
	{
		mObservable.unregisterObserver(observer);
	}
}
