package cc.clip.fragment;

/**
 * What CameraFragment tells its host activity.
 */
public final class CameraEvents
{
	public interface Listener
	{
		void onCameraReady();
	}
}
