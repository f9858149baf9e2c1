/*
 * Hosts the AR view as a retained fragment: the activity must implement Callback, onCreate copies
 * the "Data" assets into the cache and configures the camera source, and onResume and onPause
 * build and tear down the player, renderer and GL surface that draw over the camera preview. While
 * no videos are set, camera frames go to the QR scanner and every message it reports is passed to
 * the activity as an error. setVideos switches to tracking by registering each video's marker file
 * with the tracker, and clearVideos switches back to scanning. A tap on the view activates the
 * touch action of the selected video while one is playing, and otherwise requests a single
 * autofocus.
 */
package cc.clip.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cc.clip.sdk.camera.ArSource;
import org.artoolkit.ar.base.NativeInterface;

/**
 * renderer is first assigned in onResume, so onClick, clearVideos and any setVideos that reaches
 * the tracker branch need the fragment to have been resumed at least once.
 */
public class ArEngineFragment extends Fragment implements View.OnClickListener, QrCodeScanner.OnFoundQrCodeListener, VideoPlayer.PlaybackListener, VideoRenderer.VideoSelector {
	/**
	 * Implemented by the host activity and checked in onAttach; the camera ready and stopped
	 * calls, and errors from the QR scanner, are always posted to the UI thread before reaching
	 * it.
	 */
	public interface Callback {
		void onError(String msg);
		boolean isVideoReady(Video video);
		void onCameraReady();
		void onCameraStopped();
	}

	private GLViewLayout glViewLayout;
	private Callback callback;
	private VideoRenderer renderer;
	private ArSource engine;
	private org.artoolkit.ar.base.a_2 arToolKit = org.artoolkit.ar.base.a_2.a();
	/**
	 * autoFocusing blocks overlapping focus requests: it is set when a request is issued and
	 * cleared by the focus-done callback or when onPause releases the camera.
	 */
	private boolean hasAutoFocus, autoFocusing;
	/**
	 * Passed to the engine config as the frame listener in onCreate; it is enabled while no videos
	 * are set, disabled by setVideos and enabled again by clearVideos.
	 */
	private QrCodeScanner cameraListener = new QrCodeScanner(this);
	/**
	 * A non-empty list means tracking mode; it is saved and restored with the instance state and
	 * reapplied on viewport changes.
	 */
	private List<Video> videos = new ArrayList<>();
	/**
	 * Handed to the renderer only inside setVideos, so a change through setLoadingVideo shows
	 * after the next setVideos.
	 */
	private Video loadingVideo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing here keeps callback non-null for every later callback method.
		if (!(activity instanceof Callback))
			throw new IllegalStateException("Activity must implemented ArEngineFragment.Callback");
		callback = (Callback) activity;

		// A retained fragment keeps its engine and video list across activity recreation, and
		// onCreate with its caching and camera setup is not run again.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cacheDataFolder();

		ArSource.EngineConfig config = new ArSource.EngineConfig(getActivity(), cameraListener);
		// Each step configures config.engine in place, and the frame handler wrapping the scanner
		// is installed last; only the fully configured source is kept in engine.
		ArSource.initCamera(config.engine);
		ArSource.initPreviewSize(config.engine);
		ArSource.initFrameRate(config.engine);
		ArSource.initFlash(config.engine);
		ArSource.setFocusMode(config.engine, "continuous-video");
		ArSource.setFrameHandler(config.engine, config.engine.new FrameHandler(config.listener));
		engine = config.engine;
	}

	// Copies the "Data" assets into the cache folder unless the cache index lists a complete copy.
	private void cacheDataFolder() {
		org.artoolkit.ar.base.a.c_2 assetHelper = new org.artoolkit.ar.base.a.c_2(getActivity().getAssets());
		Context activity = getActivity();

		int versionCode;
		try {
			// The version code is part of the index file name, so an app update finds no index and
			// copies the assets again; if it cannot be read, caching is skipped entirely.
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		File folder = new File(activity.getCacheDir().getAbsolutePath() + "/Data");
		// For version code 12 the index is <cache>/Data/cacheIndex-12.txt.
		File cacheIndexFile = new File(folder, "cacheIndex-" + versionCode + ".txt");

		boolean reCache = true;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(cacheIndexFile));
			// Each index line is an absolute path; reaching end of file with every listed file
			// present clears reCache, and the first missing file exits with reCache still true. An
			// empty index therefore counts as complete.
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					reCache = false;
					break;
				}
				if (!new File(line).exists()) {
					new StringBuilder("cacheAssetFolder(): Cache for folder '")
							.append("Data").append("' incomplete. Re-caching.");
					break;
				}
			}
		} catch (FileNotFoundException e) {
			new StringBuilder("cacheAssetFolder(): Cache index not found for folder '")
					.append("Data").append("'. Re-caching.");
			reCache = true;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (!reCache) {
			new StringBuilder("cacheAssetFolder(): Using cached folder '").append("Data").append("'.");
			return;
		}

		assetHelper.a(folder);
		List<org.artoolkit.ar.base.a.a_2> files = assetHelper.a("Data", activity.getCacheDir().getAbsolutePath());

		BufferedWriter writer = null;
		try {
			// One absolute path is written per line, the format the read loop above expects.
			writer = new BufferedWriter(new FileWriter(cacheIndexFile));
			for (org.artoolkit.ar.base.a.a_2 file : files) {
				writer.write(file.c.getAbsolutePath());
				writer.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(Resources2.LayoutRes.ars_fragment_ar_engine, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		glViewLayout = (GLViewLayout) view.findViewById(Resources2.IdRes.glViewLayout);
		// Taps anywhere on the layout go to onClick.
		glViewLayout.setOnClickListener(this);

		// The loading video is restored only together with the list, mirroring
		// onSaveInstanceState, which writes both keys only when videos is non-empty.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			ArrayList<Video> videos_ = savedInstanceState.getParcelableArrayList("videos");
			if (videos_ != null) {
				videos = videos_;
				loadingVideo = savedInstanceState.getParcelable("loading_video");
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		hasAutoFocus = getActivity().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		if (!org.artoolkit.ar.base.a_2.a(getActivity().getCacheDir().getAbsolutePath()))
			throw new RuntimeException("native library is not loaded.");
		org.artoolkit.ar.base.a_2.c();
	}

	@Override
	public final void onPlay() {
		// Posting to the UI thread makes the activity callback run there whichever thread the
		// player calls from.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				callback.onCameraReady();
			}
		});
	}

	@Override
	public final void onStop2() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				callback.onCameraStopped();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new player and renderer are made on every resume because onPause stops and releases
		// the previous player.
		VideoPlayer player = new VideoPlayer();
		player.listener = this;

		renderer = new VideoRenderer(engine, player, this);

		GLViewLayout layout = glViewLayout;
		// A fresh GLSurfaceView is created each time; onPause removes it from the layout again.
		layout.surfaceView = new GLSurfaceView(getActivity());
		layout.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // Need alpha for the overlay to appear.
		// A translucent surface lets the camera preview show through pixels the renderer leaves
		// transparent.
		layout.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		layout.surfaceView.setRenderer(renderer);
		// Puts the GL view's SurfaceView on top of other SurfaceViews, including the camera preview.
		layout.surfaceView.setZOrderMediaOverlay(true);
		layout.addView(layout.surfaceView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		layout.surfaceView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		GLViewLayout layout = glViewLayout;
		if (layout.surfaceView != null)
			layout.surfaceView.onPause();
		layout.removeView(layout.surfaceView);

		// Stop comes before release; the released player is not reused, since onResume creates a
		// new one.
		renderer.player.stop();
		renderer.player.release();

		ArSource source = renderer.engine;
		// Holding the source lock keeps onClick's autofocus request and the focus-done callback
		// from touching the camera while it is being shut down and set to null.
		synchronized (source.lock) {
			source.frameWorker.setRunning(false);
			if (source.captureThread != null) {
				try {
					// The join runs after the frame worker is told to stop; an interrupt is
					// ignored and the thread reference is dropped either way.
					source.captureThread.join();
				} catch (InterruptedException e) {
				}
				source.captureThread = null;
			}
			source.pendingFrames.clear();
			if (source.camera != null) {
				source.camera.stopPreview();
				source.camera.setPreviewCallbackWithBuffer(null);
				try {
					// setPreviewTexture exists only from API 11, so older devices clear the
					// preview display instead.
					if (Build.VERSION.SDK_INT >= 11)
						source.camera.setPreviewTexture(null);
					else
						source.camera.setPreviewDisplay(null);
				} catch (Exception e) {
					new StringBuilder("Failed to clear camera preview: ").append(e);
				}
				source.camera.release();
				source.camera = null;
				// Cleared so a tap can request autofocus again once a new camera exists.
				autoFocusing = false;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		org.artoolkit.ar.base.a_2.f();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (!videos.isEmpty()) {
			// putParcelableArrayList needs an ArrayList, so the list, which may be any List, is
			// copied into one.
			outState.putParcelableArrayList("videos", new ArrayList<Parcelable>(videos.size()) {{
				addAll(videos);
			}});
			outState.putParcelable("loading_video", loadingVideo);
		}
	}

	@Override
	public final void onQrCodeFound(final String msg) {
		// Once videos are set, scanner results are ignored here.
		if (videos.isEmpty())
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run() { callback.onError(msg); }
			});
	}

	@Override
	public void onClick(View v) {
		// While playing, the renderer picks the video whose touch action runs; a video without one
		// ignores the tap.
		if (renderer.player.isPlaying()) {
			TouchEvent handler = renderer.selectVideo().touchHandler;
			if (handler != null)
				handler.activate(getActivity());
		} else if (!autoFocusing && hasAutoFocus) {
			ArSource source = engine;
			// The camera may have been released before focusing ends, so it is checked for null
			// under the lock before cancelAutoFocus.
			ArSource.AutoFocusCallback focusCallback = new ArSource.AutoFocusCallback() {
				@Override
				public final void onFocusDone() {
					ArSource focusedSource = engine;
					synchronized (focusedSource.lock) {
						if (focusedSource.camera != null)
							focusedSource.camera.cancelAutoFocus();
					}
					autoFocusing = false;
				}
			};
			synchronized (source.lock) {
				if (source.camera != null) {
					// The flag is set only when a camera exists, so without one the tap does
					// nothing and leaves the flag clear.
					autoFocusing = true;
					ArSource.FocusHandler focusHandler = source.new FocusHandler();
					ArSource.FocusHandler.setCallback(focusHandler, focusCallback);
					source.camera.autoFocus(focusHandler);
				}
			}
		}
	}

	@Override
	public final boolean accepts(Video video) {
		// Called by the renderer as its VideoSelector; the decision is left to the activity.
		return callback.isVideoReady(video);
	}

	@Override
	public final void onViewportChanged() {
		// Reapplying the list rebuilds the tracker setup from the engine's current preview size;
		// an empty list does nothing.
		if (!videos.isEmpty())
			setVideos(videos);
	}

	public final void clearVideos() {
		cameraListener.setEnabled(true);
		// A new empty list is assigned rather than clearing the old one, so the caller's list from
		// setVideos stays untouched.
		videos = new ArrayList<>();
		renderer.player.stop();
		if (org.artoolkit.ar.base.a_2.d()) {
			org.artoolkit.ar.base.a_2.e();
		}
	}

	public final void setVideos(List<Video> videos) {
		// The list is stored even when the fragment is not resumed, but the tracker is set up only
		// while resumed.
		this.videos = videos;

		if (isResumed()) {
			cameraListener.setEnabled(false);

			if (!videos.isEmpty()) {
				VideoRenderer renderer = this.renderer;
				Video loadingVideo = this.loadingVideo;

				if (org.artoolkit.ar.base.a_2.d()) {
					org.artoolkit.ar.base.a_2.e();
					org.artoolkit.ar.base.a_2.h();
				}
				// The renderer has the videos before the tracker runs: the GL thread reads them
				// as soon as it does.
				renderer.videos = videos;
				renderer.loadingVideo = loadingVideo;

				PreviewSize previewSize = renderer.engine.previewSize;
				int cameraId = renderer.engine.cameraId;
				// Camera id 1 is treated as front-facing; id 0 gives false.
				boolean frontFacing = cameraId == 1;
				org.artoolkit.ar.base.a_2 toolKit = renderer.arToolKit;
				int width = previewSize.width;
				int height = previewSize.height;

				boolean initialised;
				if (!org.artoolkit.ar.base.a_2.a) {
					initialised = false;
				} else {
					toolKit.b = width;
					toolKit.c = height;
					toolKit.d = cameraId;
					toolKit.e = frontFacing;
					// The camera parameter path is relative to "Data", the folder cacheDataFolder
					// copies into the cache directory.
					initialised = NativeInterface.arwStartRunning("-format=NV21", "Data/camera_para.dat", 10.0F, 10000.0F);
				}
				// initialised is false unless the static flag is set and arwStartRunning succeeds;
				// either failure throws.
				if (!initialised)
					throw new RuntimeException("native initialiseAR failed");

				for (Video video : videos) {
					// Each marker is registered with the string "nft;" followed by its absolute
					// path, and the returned id is kept on the video as trackerId.
					int markerId = org.artoolkit.ar.base.a_2.b(String.format("nft;%s", video.markerFile.getAbsolutePath()));
					ArEngineFragment.class.getName();
					video.trackerId = markerId;
					org.artoolkit.ar.base.a_2.c(markerId);
				}
				org.artoolkit.ar.base.a_2.g();
			}
		}
	}

	public final void setLoadingVideo(Video video) {
		this.loadingVideo = video;
	}

	/**
	 * Flash mode is "torch" when active and "off" otherwise; isTorchOn checks for exactly "torch".
	 * The viewer catches IllegalAccessException, which the source throws when the camera cannot take
	 * the mode.
	 */
	public final void setTorch(boolean active) throws IllegalAccessException { engine.setFlashMode(active?"torch": "off"); }

	public final boolean isTorchOn() throws IllegalAccessException { return "torch".equals(engine.flashMode); }
}
