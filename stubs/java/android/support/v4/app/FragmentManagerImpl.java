/*
 * Stand-in for the support library (v4): the working FragmentManager behind
 * FragmentActivity.getSupportFragmentManager(). Plain stand-in, no served package.
 * Transactions are queued and run on the main looper (or at the activity's next lifecycle step),
 * fragments follow the activity's state, views go into their container views, <fragment> tags of
 * layouts become fragments, and the back stack pops.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class FragmentManagerImpl extends FragmentManager
{
	private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};

	FragmentActivity mActivity;
	final ArrayList<Fragment> mActive = new ArrayList<>();
	final ArrayList<Fragment> mAdded = new ArrayList<>();
	final ArrayList<BackStackRecord> mBackStack = new ArrayList<>();
	private final ArrayList<Runnable> mPending = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	int mCurState = Fragment.INITIALIZING;
	boolean mStateSaved;
	boolean mDestroyed;
	boolean mExecuting;

	private final Runnable mExecCommit = new Runnable()
	{
		@Override
		public void run()
		{
			execPendingActions();
		}
	};

	FragmentManagerImpl(FragmentActivity activity)
	{
		mActivity = activity;
	}

	// ---- the app's calls

	@Override
	public FragmentTransaction a()
	{
		return new BackStackRecord(this);
	}

	@Override
	public FragmentTransaction beginTransaction()
	{
		return new BackStackRecord(this);
	}

	@Override
	public Fragment findFragmentByTag(String tag)
	{
		if (tag == null)
		{
			return null;
		}
		for (int i = mAdded.size() - 1; i >= 0; i--)
		{
			Fragment f = mAdded.get(i);
			if (tag.equals(f.mTag))
			{
				return f;
			}
		}
		for (int i = mActive.size() - 1; i >= 0; i--)
		{
			Fragment f = mActive.get(i);
			if (f != null && tag.equals(f.mTag))
			{
				return f;
			}
		}
		return null;
	}

	@Override
	public Fragment a(String tag)
	{
		return findFragmentByTag(tag);
	}

	@Override
	public Fragment a(int id)
	{
		for (int i = mAdded.size() - 1; i >= 0; i--)
		{
			Fragment f = mAdded.get(i);
			if (f.mFragmentId == id)
			{
				return f;
			}
		}
		for (int i = mActive.size() - 1; i >= 0; i--)
		{
			Fragment f = mActive.get(i);
			if (f != null && f.mFragmentId == id)
			{
				return f;
			}
		}
		return null;
	}

	@Override
	public void c()
	{
		enqueueAction(new Runnable()
		{
			@Override
			public void run()
			{
				popBackStackState();
			}
		}, false);
	}

	@Override
	public boolean d()
	{
		checkStateLoss();
		execPendingActions();
		return popBackStackState();
	}

	// ---- queue

	private void checkStateLoss()
	{
		if (mStateSaved)
		{
			throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
		}
	}

	void enqueueAction(Runnable action, boolean allowStateLoss)
	{
		if (!allowStateLoss)
		{
			checkStateLoss();
		}
		if (mDestroyed || mActivity == null)
		{
			throw new IllegalStateException("Activity has been destroyed");
		}
		synchronized (this)
		{
			mPending.add(action);
			if (mPending.size() == 1)
			{
				mHandler.removeCallbacks(mExecCommit);
				mHandler.post(mExecCommit);
			}
		}
	}

	boolean execPendingActions()
	{
		if (mExecuting)
		{
			throw new IllegalStateException("Recursive entry to executePendingTransactions");
		}
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			throw new IllegalStateException("Must be called from main thread of process");
		}
		boolean did = false;
		while (mActivity != null)
		{
			Runnable[] actions;
			synchronized (this)
			{
				if (mPending.isEmpty())
				{
					break;
				}
				actions = mPending.toArray(new Runnable[0]);
				mPending.clear();
				mHandler.removeCallbacks(mExecCommit);
			}
			mExecuting = true;
			try
			{
				for (Runnable r : actions)
				{
					r.run();
				}
			}
			finally
			{
				mExecuting = false;
			}
			did = true;
		}
		return did;
	}

	// ---- fragments

	void makeActive(Fragment f)
	{
		if (f.mIndex >= 0)
		{
			return;
		}
		int slot = mActive.indexOf(null);
		if (slot < 0)
		{
			f.mIndex = mActive.size();
			mActive.add(f);
		}
		else
		{
			f.mIndex = slot;
			mActive.set(slot, f);
		}
	}

	void makeInactive(Fragment f)
	{
		if (f.mIndex < 0)
		{
			return;
		}
		mActive.set(f.mIndex, null);
		f.mIndex = -1;
		f.mAdded = false;
		f.mRemoving = false;
		f.mFromLayout = false;
		f.mInLayout = false;
		f.mBackStackNesting = 0;
		f.mFragmentManager = null;
	}

	void addFragment(Fragment f, boolean moveToStateNow)
	{
		makeActive(f);
		if (!f.mDetached)
		{
			if (mAdded.contains(f))
			{
				throw new IllegalStateException("Fragment already added: " + f);
			}
			mAdded.add(f);
			f.mAdded = true;
			f.mRemoving = false;
			if (moveToStateNow)
			{
				moveToState(f, mCurState);
			}
		}
	}

	void removeFragment(Fragment f)
	{
		boolean inactive = f.mBackStackNesting <= 0;
		if (!f.mDetached || inactive)
		{
			mAdded.remove(f);
			f.mAdded = false;
			f.mRemoving = true;
			moveToState(f, inactive ? Fragment.INITIALIZING : Fragment.CREATED);
		}
	}

	void detachFragment(Fragment f)
	{
		if (!f.mDetached)
		{
			f.mDetached = true;
			if (f.mAdded)
			{
				mAdded.remove(f);
				f.mAdded = false;
				moveToState(f, Fragment.CREATED);
			}
		}
	}

	void attachFragment(Fragment f)
	{
		if (f.mDetached)
		{
			f.mDetached = false;
			if (!f.mAdded)
			{
				if (mAdded.contains(f))
				{
					throw new IllegalStateException("Fragment already added: " + f);
				}
				mAdded.add(f);
				f.mAdded = true;
				moveToState(f, mCurState);
			}
		}
	}

	void moveToState(int newState)
	{
		mCurState = newState;
		for (Fragment f : new ArrayList<>(mActive))
		{
			if (f != null)
			{
				moveToState(f, newState);
			}
		}
	}

	void moveToState(Fragment f, int newState)
	{
		if ((!f.mAdded || f.mDetached) && newState > Fragment.CREATED)
		{
			newState = Fragment.CREATED;
		}
		if (f.mRemoving && newState > f.mState)
		{
			newState = f.mState;
		}
		if (f.mState < newState)
		{
			// A fragment of a layout is made again only when its layout is inflated again.
			if (f.mFromLayout && !f.mInLayout)
			{
				return;
			}
			if (f.mState == Fragment.INITIALIZING)
			{
				f.mActivity = mActivity;
				f.mFragmentManager = this;
				f.onAttach((Context) mActivity);
				if (!f.mRetaining)
				{
					f.onCreate(f.mSavedFragmentState);
				}
				f.mRetaining = false;
				f.mState = Fragment.CREATED;
			}
			if (f.mState == Fragment.CREATED)
			{
				ensureInflatedView(f);
				if (newState > Fragment.CREATED)
				{
					if (!f.mFromLayout)
					{
						ViewGroup container = null;
						if (f.mContainerId != 0)
						{
							container = (ViewGroup) mActivity.findViewById(f.mContainerId);
							if (container == null)
							{
								throw new IllegalArgumentException("No view found for id 0x"
										+ Integer.toHexString(f.mContainerId) + " for fragment " + f);
							}
						}
						f.mContainer = container;
						f.mView = f.onCreateView(f.getLayoutInflater(f.mSavedFragmentState), container, f.mSavedFragmentState);
						if (f.mView != null)
						{
							if (container != null)
							{
								container.addView(f.mView);
							}
							if (f.mHidden)
							{
								f.mView.setVisibility(View.GONE);
							}
							f.onViewCreated(f.mView, f.mSavedFragmentState);
						}
					}
					f.onActivityCreated(f.mSavedFragmentState);
					f.mSavedFragmentState = null;
					f.mState = Fragment.ACTIVITY_CREATED;
				}
			}
			if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED)
			{
				f.onStart();
				f.mState = Fragment.STARTED;
			}
			if (f.mState == Fragment.STARTED && newState > Fragment.STARTED)
			{
				f.mResumed = true;
				f.onResume();
				f.mState = Fragment.RESUMED;
			}
		}
		else if (f.mState > newState)
		{
			if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED)
			{
				f.onPause();
				f.mResumed = false;
				f.mState = Fragment.STARTED;
			}
			if (f.mState == Fragment.STARTED && newState < Fragment.STARTED)
			{
				f.onStop();
				f.mState = Fragment.ACTIVITY_CREATED;
			}
			if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED)
			{
				destroyView(f);
				f.mState = Fragment.CREATED;
			}
			if (f.mState == Fragment.CREATED && newState < Fragment.CREATED)
			{
				if (f.mView != null)
				{
					destroyView(f);
				}
				if (!f.mRetaining)
				{
					f.onDestroy();
				}
				f.onDetach();
				f.mState = Fragment.INITIALIZING;
				f.mActivity = null;
				if (!f.mRetaining)
				{
					makeInactive(f);
				}
				else
				{
					f.mFragmentManager = null;
				}
			}
		}
	}

	private void destroyView(Fragment f)
	{
		// No view hierarchy state is saved before the view is dropped, so a view made again, for
		// example after a back-stack pop, does not get back its earlier contents; the support
		// library saves that state into the fragment here and restores it after onActivityCreated.
		f.onDestroyView();
		if (f.mView != null)
		{
			if (f.mContainer != null)
			{
				f.mContainer.removeView(f.mView);
			}
		}
		f.mContainer = null;
		f.mView = null;
		f.mInLayout = false;
	}

	/** A fragment of a layout makes its view as soon as it is created. */
	private void ensureInflatedView(Fragment f)
	{
		if (f.mFromLayout && f.mInLayout && f.mView == null)
		{
			f.mView = f.onCreateView(f.getLayoutInflater(f.mSavedFragmentState), null, f.mSavedFragmentState);
			if (f.mView != null)
			{
				if (f.mHidden)
				{
					f.mView.setVisibility(View.GONE);
				}
				f.onViewCreated(f.mView, f.mSavedFragmentState);
			}
		}
	}

	// ---- back stack

	void addBackStackState(BackStackRecord r)
	{
		mBackStack.add(r);
	}

	boolean popBackStackState()
	{
		if (mBackStack.isEmpty())
		{
			return false;
		}
		BackStackRecord r = mBackStack.remove(mBackStack.size() - 1);
		r.popFromBackStack();
		return true;
	}

	// ---- <fragment> tags

	View onCreateView(View parent, Context context, AttributeSet attrs)
	{
		String fname = attrs.getAttributeValue(null, "class");
		TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
		if (fname == null)
		{
			fname = a.getString(0);
		}
		int id = a.getResourceId(1, View.NO_ID);
		String tag = a.getString(2);
		a.recycle();
		if (fname == null || !isSupportFragmentClass(context, fname))
		{
			return null;
		}
		int containerId = parent != null ? parent.getId() : 0;
		if (containerId == View.NO_ID && id == View.NO_ID && tag == null)
		{
			throw new IllegalArgumentException(attrs.getPositionDescription()
					+ ": Must specify unique android:id, android:tag, or have a parent with an id for " + fname);
		}
		Fragment fragment = id != View.NO_ID ? a(id) : null;
		if (fragment == null && tag != null)
		{
			fragment = findFragmentByTag(tag);
		}
		if (fragment == null && containerId != View.NO_ID)
		{
			fragment = a(containerId);
		}
		if (fragment == null)
		{
			// No onInflate call is made here, neither for a new fragment nor for one found again;
			// the support library calls onInflate with the tag's attributes and the saved state in
			// both cases.
			fragment = instantiate(context, fname);
			fragment.mFromLayout = true;
			fragment.mFragmentId = id != View.NO_ID ? id : containerId;
			fragment.mContainerId = containerId;
			fragment.mTag = tag;
			fragment.mInLayout = true;
			fragment.mFragmentManager = this;
			addFragment(fragment, false);
		}
		else
		{
			if (fragment.mInLayout)
			{
				throw new IllegalArgumentException(attrs.getPositionDescription() + ": Duplicate id 0x"
						+ Integer.toHexString(id) + ", tag " + tag + ", or parent id 0x"
						+ Integer.toHexString(containerId) + " with another fragment for " + fname);
			}
			fragment.mInLayout = true;
		}
		moveToState(fragment, mCurState < Fragment.CREATED ? Fragment.CREATED : mCurState);
		ensureInflatedView(fragment);
		if (fragment.mView == null)
		{
			throw new IllegalStateException("Fragment " + fname + " did not create a view.");
		}
		if (id != View.NO_ID)
		{
			fragment.mView.setId(id);
		}
		if (fragment.mView.getTag() == null)
		{
			fragment.mView.setTag(tag);
		}
		return fragment.mView;
	}

	private static boolean isSupportFragmentClass(Context context, String fname)
	{
		try
		{
			return Fragment.class.isAssignableFrom(Class.forName(fname, false, context.getClassLoader()));
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	static Fragment instantiate(Context context, String fname)
	{
		try
		{
			return (Fragment) Class.forName(fname, true, context.getClassLoader()).getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Unable to instantiate fragment " + fname
					+ ": make sure class name exists, is public, and has an empty constructor that is public", e);
		}
	}

	// ---- the activity's lifecycle

	void noteStateNotSaved()
	{
		mStateSaved = false;
	}

	void dispatchCreate()
	{
		mStateSaved = false;
		moveToState(Fragment.CREATED);
	}

	void dispatchActivityCreated()
	{
		mStateSaved = false;
		moveToState(Fragment.ACTIVITY_CREATED);
	}

	void dispatchStart()
	{
		mStateSaved = false;
		moveToState(Fragment.STARTED);
	}

	void dispatchResume()
	{
		mStateSaved = false;
		moveToState(Fragment.RESUMED);
	}

	void dispatchPause()
	{
		moveToState(Fragment.STARTED);
	}

	void dispatchStop()
	{
		// Like the support library: state counts as saved once the activity stops.
		mStateSaved = true;
		moveToState(Fragment.ACTIVITY_CREATED);
	}

	void dispatchDestroy()
	{
		mDestroyed = true;
		execPendingActions();
		moveToState(Fragment.INITIALIZING);
		mHandler.removeCallbacks(mExecCommit);
		mActivity = null;
	}

	/** The fragments' state for the activity's saved state: each active fragment and what it saved. */
	Bundle saveAllState()
	{
		// Only the active fragments are written here: the back stack is not saved, and
		// restoreAllState fills the added list in active-index order. The support library saves
		// the back stack and the order of the added fragments and restores both.
		execPendingActions();
		mStateSaved = true;
		ArrayList<Bundle> list = new ArrayList<>();
		for (Fragment f : mActive)
		{
			if (f == null)
			{
				continue;
			}
			Bundle fs = new Bundle();
			fs.putString("class", f.getClass().getName());
			fs.putInt("index", f.mIndex);
			fs.putString("tag", f.mTag);
			fs.putInt("id", f.mFragmentId);
			fs.putInt("container", f.mContainerId);
			fs.putBoolean("fromLayout", f.mFromLayout);
			fs.putBoolean("added", f.mAdded);
			fs.putBoolean("detached", f.mDetached);
			fs.putBoolean("hidden", f.mHidden);
			fs.putBoolean("retain", f.mRetainInstance);
			fs.putBundle("args", f.mArguments);
			if (f.mState > Fragment.INITIALIZING)
			{
				Bundle state = new Bundle();
				f.onSaveInstanceState(state);
				fs.putBundle("state", state);
			}
			else
			{
				fs.putBundle("state", f.mSavedFragmentState);
			}
			list.add(fs);
		}
		if (list.isEmpty())
		{
			return null;
		}
		Bundle out = new Bundle();
		out.putParcelableArrayList("active", list);
		return out;
	}

	/** Marks the fragments that keep their instance across a configuration change. */
	ArrayList<Fragment> retainNonConfig()
	{
		ArrayList<Fragment> retained = null;
		for (Fragment f : mActive)
		{
			if (f != null && f.mRetainInstance)
			{
				if (retained == null)
				{
					retained = new ArrayList<>();
				}
				retained.add(f);
				f.mRetaining = true;
			}
		}
		return retained;
	}

	/** Makes the fragments of a saved state again; retained ones come back as the same instances. */
	void restoreAllState(Bundle saved, ArrayList<Fragment> retained)
	{
		if (saved == null)
		{
			return;
		}
		saved.setClassLoader(mActivity.getClassLoader());
		ArrayList<Bundle> list = saved.getParcelableArrayList("active");
		if (list == null)
		{
			return;
		}
		for (Bundle fs : list)
		{
			fs.setClassLoader(mActivity.getClassLoader());
			int index = fs.getInt("index");
			Fragment f = null;
			if (retained != null)
			{
				for (Fragment r : retained)
				{
					if (r.mIndex == index)
					{
						f = r;
					}
				}
			}
			Bundle state = fs.getBundle("state");
			if (state != null)
			{
				state.setClassLoader(mActivity.getClassLoader());
			}
			if (f == null)
			{
				f = instantiate(mActivity, fs.getString("class"));
				Bundle args = fs.getBundle("args");
				if (args != null)
				{
					args.setClassLoader(mActivity.getClassLoader());
				}
				f.mArguments = args;
			}
			f.mSavedFragmentState = state;
			f.mIndex = index;
			while (mActive.size() <= index)
			{
				mActive.add(null);
			}
			mActive.set(index, f);
			f.mFragmentManager = this;
			f.mTag = fs.getString("tag");
			f.mFragmentId = fs.getInt("id");
			f.mContainerId = fs.getInt("container");
			f.mFromLayout = fs.getBoolean("fromLayout");
			f.mInLayout = false;
			f.mDetached = fs.getBoolean("detached");
			f.mHidden = fs.getBoolean("hidden");
			f.mRetainInstance = fs.getBoolean("retain");
			f.mBackStackNesting = 0;
			f.mAdded = fs.getBoolean("added");
			f.mRemoving = false;
			if (f.mAdded)
			{
				mAdded.add(f);
			}
		}
	}
}
