/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentPagerAdapter under the
 * obfuscated name the app was compiled with. Plain stand-in, no served package. Each page is a
 * fragment added to the pager's id under the tag "android:switcher:<pager id>:<position>".
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class n extends PagerAdapter
{
	private final FragmentManager mFragmentManager;
	private BackStackRecord mCurTransaction;

	public n(FragmentManager fm)
	{
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container)
	{
		if (container.getId() == View.NO_ID)
		{
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		if (mCurTransaction == null)
		{
			mCurTransaction = (BackStackRecord) mFragmentManager.beginTransaction();
		}
		String name = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		if (fragment != null)
		{
			mCurTransaction.attach(fragment);
		}
		else
		{
			fragment = getItem(position);
			mCurTransaction.a(container.getId(), fragment, name);
		}
		return fragment;
	}

	@Override
	public void a(ViewGroup container, Object object)
	{
		if (mCurTransaction == null)
		{
			mCurTransaction = (BackStackRecord) mFragmentManager.beginTransaction();
		}
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (mCurTransaction != null)
		{
			mCurTransaction.c();
			mCurTransaction = null;
			// Inside a running transaction the queue is already being worked off.
			FragmentManagerImpl fm = (FragmentManagerImpl) mFragmentManager;
			if (!fm.mExecuting)
			{
				fm.execPendingActions();
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).mView == view;
	}
}
