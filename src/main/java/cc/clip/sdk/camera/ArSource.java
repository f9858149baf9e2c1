package cc.clip.sdk.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import cc.clip.sdk.Frame;
import cc.clip.sdk.PreviewSize;
import cc.clip.sdk.QrCodeScanner;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The camera as the AR engine's frame source. ArEngineFragment opens and sets it up, the renderer
 * (ArRenderState) starts the preview on its texture, and each preview frame goes to the listener
 * (the QR scanner, which also feeds the AR tracker) on the capture thread. Everything that touches
 * the camera holds lock.
 */
public final class ArSource {

	/** Preview size asked of the camera; the nearest supported one is used. */
	private static final int WANTED_WIDTH = 640;
	private static final int WANTED_HEIGHT = 480;
	/** Frames waiting for the capture thread; later frames are dropped while it is full. */
	private static final int FRAME_BUFFERS = 3;

	public interface AutoFocusCallback {
		void onFocusDone();
	}

	/**
	 * A new source for the activity, with the listener its frames go to.
	 */
	public static class EngineConfig {
		public final ArSource engine;
		public final QrCodeScanner listener;

		public EngineConfig(Activity activity, QrCodeScanner listener) {
			this.engine = new ArSource(activity);
			this.listener = listener;
		}
	}

	public final Object lock = new Object();
	public final Activity activity;
	public Camera camera;
	public int cameraId;
	public PreviewSize previewSize;
	public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
	public Thread captureThread;
	public final LinkedBlockingQueue<byte[]> pendingFrames = new LinkedBlockingQueue<>(FRAME_BUFFERS);
	public final FrameWorker frameWorker = new FrameWorker();
	private String focusMode;
	private FrameHandler frameHandler;

	ArSource(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the first back-facing camera (camera 0 when the device lists none).
	 */
	public static void initCamera(ArSource source) {
		synchronized (source.lock) {
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					id = i;
					break;
				}
			}
			source.cameraId = id;
			source.camera = Camera.open(id);
		}
	}

	/**
	 * Picks the supported preview size nearest to 640x480.
	 */
	public static void initPreviewSize(ArSource source) {
		synchronized (source.lock) {
			Camera.Parameters params = source.camera.getParameters();
			Camera.Size best = params.getPreviewSize();
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			if (sizes != null) {
				int bestDiff = Integer.MAX_VALUE;
				for (Camera.Size size : sizes) {
					int diff = Math.abs(size.width - WANTED_WIDTH) + Math.abs(size.height - WANTED_HEIGHT);
					if (diff < bestDiff) {
						bestDiff = diff;
						best = size;
					}
				}
			}
			params.setPreviewSize(best.width, best.height);
			source.camera.setParameters(params);
			source.previewSize = new PreviewSize(best.width, best.height);
		}
	}

	/**
	 * Uses the fastest supported frame rate range.
	 */
	public static void initFrameRate(ArSource source) {
		synchronized (source.lock) {
			Camera.Parameters params = source.camera.getParameters();
			List<int[]> ranges = params.getSupportedPreviewFpsRange();
			if (ranges == null || ranges.isEmpty()) {
				return;
			}
			int[] best = ranges.get(0);
			for (int[] range : ranges) {
				if (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
					best = range;
				}
			}
			params.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			source.camera.setParameters(params);
		}
	}

	/**
	 * Reads the camera's current flash mode; the light starts off.
	 */
	public static void initFlash(ArSource source) {
		synchronized (source.lock) {
			String mode = source.camera.getParameters().getFlashMode();
			source.flashMode = mode != null ? mode : Camera.Parameters.FLASH_MODE_OFF;
		}
	}

	/**
	 * Sets the focus mode when the camera supports it. It is applied again whenever the camera is
	 * reopened.
	 */
	public static void setFocusMode(ArSource source, String mode) {
		synchronized (source.lock) {
			source.focusMode = mode;
			Camera.Parameters params = source.camera.getParameters();
			List<String> modes = params.getSupportedFocusModes();
			if (modes != null && modes.contains(mode)) {
				params.setFocusMode(mode);
				source.camera.setParameters(params);
			}
		}
	}

	public static void setFrameHandler(ArSource source, FrameHandler handler) {
		source.frameHandler = handler;
	}

	/**
	 * Turns the torch on ("torch") or off ("off").
	 *
	 * @throws IllegalAccessException when no camera is open or it has no such flash mode
	 */
	public void setFlashMode(String mode) throws IllegalAccessException {
		synchronized (lock) {
			if (camera == null) {
				throw new IllegalAccessException("The camera is not open.");
			}
			Camera.Parameters params = camera.getParameters();
			List<String> modes = params.getSupportedFlashModes();
			if (modes == null || !modes.contains(mode)) {
				throw new IllegalAccessException("The camera has no flash mode " + mode + ".");
			}
			params.setFlashMode(mode);
			camera.setParameters(params);
			flashMode = mode;
		}
	}

	/**
	 * Starts the preview into the renderer's texture, reopening the camera if a pause released it,
	 * and starts the capture thread that hands the frames on.
	 */
	public void startPreview(SurfaceTexture texture) throws IOException {
		synchronized (lock) {
			if (camera == null) {
				initCamera(this);
				initPreviewSize(this);
				initFrameRate(this);
				if (focusMode != null) {
					setFocusMode(this, focusMode);
				}
				if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
					try {
						setFlashMode(flashMode);
					} catch (IllegalAccessException e) {
						flashMode = Camera.Parameters.FLASH_MODE_OFF;
					}
				}
			}
			camera.setPreviewTexture(texture);
			// NV21 frames: a full-size luminance plane and a half-size chroma plane
			int frameBytes = previewSize.width * previewSize.height * 3 / 2;
			for (int i = 0; i < FRAME_BUFFERS; i++) {
				camera.addCallbackBuffer(new byte[frameBytes]);
			}
			camera.setPreviewCallbackWithBuffer(frameHandler);
			camera.startPreview();
			frameWorker.setRunning(true);
			captureThread = new Thread(frameWorker, "ar-capture");
			captureThread.start();
		}
	}

	/**
	 * Camera orientation in degrees (clockwise from the device's natural orientation).
	 */
	public int getCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(cameraId, info);
		} catch (RuntimeException e) {
			return 90;
		}
		return info.orientation;
	}

	/**
	 * Receives the preview frames on the camera's thread and queues them for the capture thread.
	 */
	public final class FrameHandler implements Camera.PreviewCallback {
		final QrCodeScanner listener;

		public FrameHandler(QrCodeScanner listener) {
			this.listener = listener;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			if (data == null) {
				return;
			}
			if (!pendingFrames.offer(data) && cam != null) {
				// busy: the buffer goes straight back to the camera and the frame is dropped
				cam.addCallbackBuffer(data);
			}
		}
	}

	/**
	 * The capture thread's loop: each queued frame goes to the listener, then its buffer back to
	 * the camera.
	 */
	public final class FrameWorker implements Runnable {
		private volatile boolean running;

		public void setRunning(boolean running) {
			this.running = running;
		}

		@Override
		public void run() {
			while (running) {
				byte[] data;
				try {
					data = pendingFrames.poll(100, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					return;
				}
				if (data == null || frameHandler == null) {
					continue;
				}
				Frame frame = new Frame.FrameHolder().frame;
				frame.buffer = ByteBuffer.wrap(data);
				frame.info.width = previewSize.width;
				frame.info.height = previewSize.height;
				frame.info.rowBytes = previewSize.width;
				frame.info.timestampNanos = System.nanoTime();
				frameHandler.listener.processFrame(frame);
				synchronized (lock) {
					if (camera != null) {
						camera.addCallbackBuffer(data);
					}
				}
			}
		}
	}

	/**
	 * Passes the end of an autofocus run to the callback set on it.
	 */
	public final class FocusHandler implements Camera.AutoFocusCallback {
		private AutoFocusCallback callback;

		public static void setCallback(FocusHandler handler, AutoFocusCallback callback) {
			handler.callback = callback;
		}

		@Override
		public void onAutoFocus(boolean success, Camera cam) {
			if (callback != null) {
				callback.onFocusDone();
			}
		}
	}
}
