package cc.clip.fragment;

import android.support.v4.app.Fragment;

import cc.clip.util.OrientationListener;

/**
 * Headless fragment of the viewer: while resumed, it follows the device orientation with an
 * OrientationListener and reports changes to the host activity (an
 * OrientationListener.OrientationCallback), which turns its scan view with them.
 */
public class SettingsFragment extends Fragment
{

	private OrientationListener orientationListener;

	@Override
	public void onResume()
	{
		super.onResume();
		if (getActivity() instanceof OrientationListener.OrientationCallback)
		{
			orientationListener = new OrientationListener(getActivity());
			orientationListener.listener = (OrientationListener.OrientationCallback) getActivity();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (orientationListener != null)
		{
			orientationListener.sensorManager.unregisterListener(orientationListener);
			orientationListener = null;
		}
	}
}
