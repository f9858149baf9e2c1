package cc.clip.sdk;

/**
 * Size in pixels of the camera preview frames that reach the AR tracker and the QR scanner.
 */
public final class PreviewSize {
	public int width;
	public int height;

	public PreviewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
