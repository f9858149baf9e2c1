package cc.clip.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cc.clip.util.OrientationListener;

/**
 * Headless fragment of the camera screens: it follows the device orientation for the host (an
 * OrientationListener.OrientationCallback) from attach to detach, and tells the host
 * (CameraEvents.Listener) when the camera screen is ready.
 */
public class CameraFragment extends Fragment
{
	public OrientationListener orientationListener;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		orientationListener = new OrientationListener(activity);
		if (activity instanceof OrientationListener.OrientationCallback)
		{
			orientationListener.listener = (OrientationListener.OrientationCallback) activity;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (getActivity() instanceof CameraEvents.Listener)
		{
			((CameraEvents.Listener) getActivity()).onCameraReady();
		}
	}

	@Override
	public void onDetach()
	{
		orientationListener.sensorManager.unregisterListener(orientationListener);
		super.onDetach();
	}
}
