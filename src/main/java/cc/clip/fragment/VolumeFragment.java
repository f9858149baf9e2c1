package cc.clip.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import cc.clip.util.VolumeObserver;

/**
 * Headless fragment of the viewer: while resumed, it watches the music stream volume for the host
 * activity (a VolumeObserver.VolumeListener). volumeObserver is null while paused.
 */
public class VolumeFragment extends Fragment
{

	public VolumeObserver volumeObserver;

	@Override
	public void onResume()
	{
		super.onResume();
		if (getActivity() instanceof VolumeObserver.VolumeListener)
		{
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			volumeObserver = new VolumeObserver(new Handler(Looper.getMainLooper()), audioManager,
					(VolumeObserver.VolumeListener) getActivity());
			// Volume changes are written to the system settings, which notify their observers.
			getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (volumeObserver != null)
		{
			getActivity().getContentResolver().unregisterContentObserver(volumeObserver);
			volumeObserver = null;
		}
	}
}
