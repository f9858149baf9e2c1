/*
 * Stand-in for the support library (v4): android.support.v4.app.Fragment. Plain stand-in, no served
 * package. A fragment is run by the FragmentManager of its FragmentActivity (FragmentManagerImpl),
 * which moves it through attach, create, view, start, resume and back down again.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment
{
	static final int INITIALIZING = 0;
	static final int CREATED = 1;
	static final int ACTIVITY_CREATED = 2;
	static final int STARTED = 3;
	static final int RESUMED = 4;

	int mState = INITIALIZING;
	int mIndex = -1;
	FragmentActivity mActivity;
	FragmentManagerImpl mFragmentManager;
	Bundle mArguments;
	Bundle mSavedFragmentState;
	String mTag;
	int mFragmentId;
	int mContainerId;
	boolean mAdded;
	boolean mRemoving;
	boolean mDetached;
	boolean mHidden;
	boolean mResumed;
	boolean mFromLayout;
	boolean mInLayout;
	boolean mRetainInstance;
	boolean mRetaining;
	int mBackStackNesting;
	ViewGroup mContainer;
	View mView;

	public Fragment()
	{
	}

	public final FragmentActivity getActivity()
	{
		return mActivity;
	}

	public final FragmentManager getFragmentManager()
	{
		return mFragmentManager;
	}

	public final Bundle getArguments()
	{
		return mArguments;
	}

	public void setArguments(Bundle args)
	{
		if (mIndex >= 0)
		{
			throw new IllegalStateException("Fragment already active");
		}
		mArguments = args;
	}

	public void setRetainInstance(boolean retain)
	{
		mRetainInstance = retain;
	}

	public final boolean isAdded()
	{
		return mActivity != null && mAdded;
	}

	public final boolean isDetached()
	{
		return mDetached;
	}

	public final boolean isResumed()
	{
		return mResumed;
	}

	public final boolean isVisible()
	{
		return isAdded() && !mHidden && mView != null && mView.isAttachedToWindow()
				&& mView.getVisibility() == View.VISIBLE;
	}

	public final String getString(int resId)
	{
		return getResources().getString(resId);
	}

	final Resources getResources()
	{
		if (mActivity == null)
		{
			throw new IllegalStateException("Fragment " + this + " not attached to Activity");
		}
		return mActivity.getResources();
	}

	public void startActivityForResult(Intent intent, int requestCode)
	{
		if (mActivity == null)
		{
			throw new IllegalStateException("Fragment " + this + " not attached to Activity");
		}
		mActivity.startActivityFromFragment(this, intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/** The inflater handed to onCreateView; DialogFragment makes its dialog here. */
	LayoutInflater getLayoutInflater(Bundle savedInstanceState)
	{
		return mActivity.getLayoutInflater();
	}

	public void onAttach(Context context)
	{
		if (mActivity != null)
		{
			onAttach((Activity) mActivity);
		}
	}

	public void onAttach(Activity activity)
	{
	}

	/**
	 * The lifecycle callbacks here have empty bodies, and nothing checks that an override calls
	 * super; the support library's fragment manager throws SuperNotCalledException when an
	 * override of such a callback skips the super call.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
	}

	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onSaveInstanceState(Bundle outState)
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroyView()
	{
	}

	public void onDestroy()
	{
	}

	public void onDetach()
	{
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
				.append(Integer.toHexString(System.identityHashCode(this)));
		if (mIndex >= 0)
		{
			sb.append(" #").append(mIndex);
		}
		if (mFragmentId != 0)
		{
			sb.append(" id=0x").append(Integer.toHexString(mFragmentId));
		}
		if (mTag != null)
		{
			sb.append(' ').append(mTag);
		}
		return sb.append('}').toString();
	}
}
