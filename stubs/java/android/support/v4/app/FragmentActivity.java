/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentActivity, an Activity that
 * runs support fragments. Plain stand-in, no served package, built on android.app.Activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FragmentActivity extends Activity
{
	private static final String FRAGMENTS_TAG = "android:support:fragments";

	final FragmentManagerImpl mFragments = new FragmentManagerImpl(this);
	private boolean mCreated;

	public FragmentManager getSupportFragmentManager()
	{
		return mFragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mFragments.restoreAllState(savedInstanceState != null ? savedInstanceState.getBundle(FRAGMENTS_TAG) : null,
				retainedFragments(getLastNonConfigurationInstance()));
		mFragments.dispatchCreate();
	}

	/** Makes support fragments of <fragment> tags; other tags go to the framework. */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		if ("fragment".equals(name))
		{
			View v = mFragments.onCreateView(parent, context, attrs);
			if (v != null)
			{
				return v;
			}
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mFragments.noteStateNotSaved();
		if (!mCreated)
		{
			mCreated = true;
			mFragments.dispatchActivityCreated();
		}
		mFragments.execPendingActions();
		mFragments.dispatchStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mFragments.noteStateNotSaved();
		mFragments.execPendingActions();
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		mFragments.dispatchResume();
		mFragments.execPendingActions();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mFragments.dispatchPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mFragments.dispatchStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mFragments.dispatchDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Bundle fragments = mFragments.saveAllState();
		if (fragments != null)
		{
			outState.putBundle(FRAGMENTS_TAG, fragments);
		}
	}

	/** Keeps the fragments that retain their instance for the activity made after a configuration change. */
	@Override
	public final Object onRetainNonConfigurationInstance()
	{
		return mFragments.retainNonConfig();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Fragment> retainedFragments(Object nonConfig)
	{
		return nonConfig instanceof ArrayList ? (ArrayList<Fragment>) nonConfig : null;
	}

	/** Pops the fragment back stack first, like the support library. */
	@Override
	public void onBackPressed()
	{
		if (!mFragments.d())
		{
			super.onBackPressed();
		}
	}

	void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode)
	{
		if (requestCode == -1)
		{
			super.startActivityForResult(intent, -1);
			return;
		}
		if ((requestCode & 0xffff0000) != 0)
		{
			throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
		}
		super.startActivityForResult(intent, ((fragment.mIndex + 1) << 16) + (requestCode & 0xffff));
	}

	/** A result for a fragment's request (index in the upper 16 bits) goes to that fragment. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int index = requestCode >> 16;
		if (index != 0)
		{
			index--;
			Fragment f = index < mFragments.mActive.size() ? mFragments.mActive.get(index) : null;
			if (f != null)
			{
				f.onActivityResult(requestCode & 0xffff, resultCode, data);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
