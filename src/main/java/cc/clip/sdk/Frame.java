/*
 * Carries one AR camera frame: pixels in buffer or in bitmap, with size, timing and flags in info.
 * QrCodeScanner prefers bitmap when it is non-null.
 */
package cc.clip.sdk;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * ar相机内的一帧画面
 */
public final class Frame {

	public static final class FrameHolder {
		public cc.clip.sdk.Frame frame = new cc.clip.sdk.Frame();
	}

	public static final class FrameInfo {
		public int width;
		public int height;
		public int rowBytes;
		public long timestampNanos;
		public int flags;
		public int tag = -1;
	}

	public FrameInfo info = new FrameInfo();
	public ByteBuffer buffer = null;
	public Bitmap bitmap = null;

	/**
	 * Private, so a Frame comes only from FrameHolder's field initializer or from code inside this
	 * class.
	 */
	private Frame() {}
}
