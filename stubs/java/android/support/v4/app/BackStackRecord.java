/*
 * Stand-in for the support library (v4): one fragment transaction, run by FragmentManagerImpl on
 * commit and undone when it is popped from the back stack. Plain stand-in, no served package.
 */
package android.support.v4.app;

import java.util.ArrayList;

final class BackStackRecord extends FragmentTransaction implements Runnable
{
	/**
	 * Only these five ops exist here. The support library's transactions also record hide and
	 * show.
	 */
	private static final int OP_ADD = 1;
	private static final int OP_REPLACE = 2;
	private static final int OP_REMOVE = 3;
	private static final int OP_DETACH = 4;
	private static final int OP_ATTACH = 5;

	private static final class Op
	{
		final int cmd;
		Fragment fragment;
		final ArrayList<Fragment> removed = new ArrayList<>();

		Op(int cmd, Fragment fragment)
		{
			this.cmd = cmd;
			this.fragment = fragment;
		}
	}

	private final FragmentManagerImpl mManager;
	private final ArrayList<Op> mOps = new ArrayList<>();
	private boolean mAddToBackStack;
	private boolean mCommitted;

	BackStackRecord(FragmentManagerImpl manager)
	{
		mManager = manager;
	}

	private void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd)
	{
		fragment.mFragmentManager = mManager;
		if (tag != null)
		{
			if (fragment.mTag != null && !tag.equals(fragment.mTag))
			{
				throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was "
						+ fragment.mTag + " now " + tag);
			}
			fragment.mTag = tag;
		}
		if (containerViewId != 0)
		{
			if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId)
			{
				throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was "
						+ fragment.mFragmentId + " now " + containerViewId);
			}
			fragment.mContainerId = fragment.mFragmentId = containerViewId;
		}
		mOps.add(new Op(cmd, fragment));
	}

	@Override
	public FragmentTransaction add(Fragment fragment, String tag)
	{
		doAddOp(0, fragment, tag, OP_ADD);
		return this;
	}

	@Override
	public o a(Fragment fragment, String tag)
	{
		return add(fragment, tag);
	}

	@Override
	public o a(int containerViewId, Fragment fragment, String tag)
	{
		doAddOp(containerViewId, fragment, tag, OP_ADD);
		return this;
	}

	@Override
	public o a(Fragment fragment)
	{
		doAddOp(0, fragment, null, OP_ADD);
		return this;
	}

	@Override
	public o b(int containerViewId, Fragment fragment, String tag)
	{
		if (containerViewId == 0)
		{
			throw new IllegalArgumentException("Must use non-zero containerViewId");
		}
		doAddOp(containerViewId, fragment, tag, OP_REPLACE);
		return this;
	}

	@Override
	public o b(Fragment fragment)
	{
		mOps.add(new Op(OP_REMOVE, fragment));
		return this;
	}

	/** detach(fragment), for FragmentPagerAdapter */
	BackStackRecord detach(Fragment fragment)
	{
		mOps.add(new Op(OP_DETACH, fragment));
		return this;
	}

	/** attach(fragment), for FragmentPagerAdapter */
	BackStackRecord attach(Fragment fragment)
	{
		mOps.add(new Op(OP_ATTACH, fragment));
		return this;
	}

	@Override
	public o a()
	{
		mAddToBackStack = true;
		return this;
	}

	@Override
	public int b()
	{
		return commitInternal(false);
	}

	@Override
	public int c()
	{
		return commitInternal(true);
	}

	private int commitInternal(boolean allowStateLoss)
	{
		if (mCommitted)
		{
			throw new IllegalStateException("commit already called");
		}
		mCommitted = true;
		// The support library allocates this index from its own table, reusing freed indices. Here
		// it is simply the back stack's size at commit.
		int index = mAddToBackStack ? mManager.mBackStack.size() : -1;
		mManager.enqueueAction(this, allowStateLoss);
		return index;
	}

	private void bumpBackStackNesting(int amount)
	{
		if (!mAddToBackStack)
		{
			return;
		}
		for (Op op : mOps)
		{
			if (op.fragment != null)
			{
				op.fragment.mBackStackNesting += amount;
			}
			for (Fragment f : op.removed)
			{
				f.mBackStackNesting += amount;
			}
		}
	}

	@Override
	public void run()
	{
		bumpBackStackNesting(1);
		for (Op op : mOps)
		{
			Fragment f = op.fragment;
			switch (op.cmd)
			{
				case OP_ADD:
					mManager.addFragment(f, false);
					break;
				case OP_REPLACE:
					for (Fragment old : new ArrayList<>(mManager.mAdded))
					{
						if (old.mContainerId == f.mContainerId)
						{
							if (old == f)
							{
								op.fragment = f = null;
							}
							else
							{
								op.removed.add(old);
								if (mAddToBackStack)
								{
									old.mBackStackNesting++;
								}
								mManager.removeFragment(old);
							}
						}
					}
					if (f != null)
					{
						mManager.addFragment(f, false);
					}
					break;
				case OP_REMOVE:
					mManager.removeFragment(f);
					break;
				case OP_DETACH:
					mManager.detachFragment(f);
					break;
				case OP_ATTACH:
					mManager.attachFragment(f);
					break;
				default:
					throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
			}
		}
		mManager.moveToState(mManager.mCurState);
		if (mAddToBackStack)
		{
			mManager.addBackStackState(this);
		}
	}

	void popFromBackStack()
	{
		bumpBackStackNesting(-1);
		for (int i = mOps.size() - 1; i >= 0; i--)
		{
			Op op = mOps.get(i);
			Fragment f = op.fragment;
			switch (op.cmd)
			{
				case OP_ADD:
					mManager.removeFragment(f);
					break;
				case OP_REPLACE:
					if (f != null)
					{
						mManager.removeFragment(f);
					}
					for (Fragment old : op.removed)
					{
						mManager.addFragment(old, false);
					}
					break;
				case OP_REMOVE:
					mManager.addFragment(f, false);
					break;
				case OP_DETACH:
					mManager.attachFragment(f);
					break;
				case OP_ATTACH:
					mManager.detachFragment(f);
					break;
				default:
					throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
			}
		}
		mManager.moveToState(mManager.mCurState);
	}
}
