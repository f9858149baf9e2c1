package cc.clip.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * The start screen's dialog, shown with the tag "dialog". When it is dismissed, the host activity
 * (an OnDismissListener) is told.
 */
public class SplashDialogFragment extends DialogFragment
{
	public interface OnDismissListener
	{
		void onDialogDismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if (getActivity() instanceof OnDismissListener)
		{
			((OnDismissListener) getActivity()).onDialogDismiss();
		}
	}
}
