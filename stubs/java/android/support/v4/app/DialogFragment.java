/*
 * Stand-in for the support library (v4): android.support.v4.app.DialogFragment, a fragment that
 * shows its view in a Dialog. Plain stand-in, no served package; the dialog is android.app.Dialog.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
	private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";

	Dialog mDialog;
	boolean mShowsDialog = true;
	boolean mCancelable = true;
	boolean mViewDestroyed;
	boolean mDismissed;
	boolean mShownByMe;

	public void show(FragmentManager manager, String tag)
	{
		mDismissed = false;
		mShownByMe = true;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.b();
	}

	public void dismiss()
	{
		dismissInternal(false);
	}

	public void dismissAllowingStateLoss()
	{
		dismissInternal(true);
	}

	/**
	 * The support library pops the back stack entry when the dialog was shown with a back stack
	 * id. This stub always commits a plain remove.
	 */
	void dismissInternal(boolean allowStateLoss)
	{
		if (mDismissed)
		{
			return;
		}
		mDismissed = true;
		mShownByMe = false;
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mViewDestroyed = true;
		if (mFragmentManager != null)
		{
			o ft = mFragmentManager.beginTransaction().b(this);
			if (allowStateLoss)
			{
				ft.c();
			}
			else
			{
				ft.b();
			}
		}
	}

	public Dialog getDialog()
	{
		return mDialog;
	}

	public void setCancelable(boolean cancelable)
	{
		mCancelable = cancelable;
		if (mDialog != null)
		{
			mDialog.setCancelable(cancelable);
		}
	}

	public boolean isCancelable()
	{
		return mCancelable;
	}

	/**
	 * The support library builds this dialog with the fragment's theme. This stub has no style or
	 * theme and always uses the plain Dialog constructor.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new Dialog(getActivity());
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (!mViewDestroyed)
		{
			dismissInternal(true);
		}
	}

	@Override
	LayoutInflater getLayoutInflater(Bundle savedInstanceState)
	{
		if (!mShowsDialog)
		{
			return super.getLayoutInflater(savedInstanceState);
		}
		mDialog = onCreateDialog(savedInstanceState);
		return (LayoutInflater) mDialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (!mShownByMe)
		{
			mDismissed = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Unlike the support library, onCreate here restores none of the saved style, theme,
		// cancelable or shows-dialog flags.
		mShowsDialog = mContainerId == 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (!mShowsDialog || mDialog == null)
		{
			return;
		}
		View view = mView;
		if (view != null)
		{
			if (view.getParent() != null)
			{
				throw new IllegalStateException("DialogFragment can not be attached to a container view");
			}
			mDialog.setContentView(view);
		}
		mDialog.setOwnerActivity(getActivity());
		mDialog.setCancelable(mCancelable);
		mDialog.setOnCancelListener(this);
		mDialog.setOnDismissListener(this);
		if (savedInstanceState != null)
		{
			Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG);
			if (dialogState != null)
			{
				mDialog.onRestoreInstanceState(dialogState);
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (mDialog != null)
		{
			mViewDestroyed = false;
			mDialog.show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (mDialog != null)
		{
			outState.putBundle(SAVED_DIALOG_STATE_TAG, mDialog.onSaveInstanceState());
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (mDialog != null)
		{
			mDialog.hide();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (mDialog != null)
		{
			mViewDestroyed = true;
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if (!mShownByMe && !mDismissed)
		{
			mDismissed = true;
		}
	}
}
