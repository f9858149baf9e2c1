package cc.clip.io;

/**
 * The viewer's torch, as the light toggles (QrFragment, ScanMarkerView) reach it through their host
 * activity.
 */
public interface FlashLightCallback
{
	boolean isLightOn();

	void setLightOn(boolean on);
}
