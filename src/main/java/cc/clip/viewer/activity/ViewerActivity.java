/*
 * Hosts the ArEngineFragment found under R.id.engine_fragment, a QrFragment in R.id.frame, and
 * LocationFragment, VolumeFragment and SettingsFragment instances. It swaps a ChannelLoadFragment
 * into the same frame whenever a channel address is to be loaded. Loads start from the intent's
 * channel id in onCreate or from the uri passed to onError. The loader then reports back through
 * loadChannelCallback, which either hands videos to the engine fragment, opens another activity,
 * or shows a dialog. Most outcomes end in resetView, which restores the title state, clears the
 * engine's videos and, when a loader is attached, calls the fragment manager's c().
 */
package cc.clip.viewer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.l;
import android.support.v4.app.o;
import android.support.v7.a.a_2;
import android.support.v7.a.f;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cc.clip.InitApplication;
import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.fragment.LocationFragment;
import cc.clip.fragment.SettingsFragment;
import cc.clip.fragment.VolumeFragment;
import cc.clip.io.FlashLightCallback;
import cc.clip.make.select.video.activity.SelectVideoStickerActivity_;
import cc.clip.other.activity.OtherActivity;
import cc.clip.product.model.Sticker;
import cc.clip.sdk.ArEngineFragment;
import cc.clip.sdk.Video;
import cc.clip.util.OrientationListener;
import cc.clip.util.VolumeObserver;
import cc.clip.viewer.exception.LocationException;
import cc.clip.viewer.fragment.ChannelLoadFragment;
import cc.clip.viewer.fragment.MainThreadChannelLoadFragment;
import cc.clip.viewer.fragment.QrFragment;
import cc.clip.viewer.model.recipe.Recipe;
import cc.clip.webkit.SimpleWebViewActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public abstract class ViewerActivity extends f implements FlashLightCallback,
		ArEngineFragment.Callback,
		OrientationListener.OrientationCallback, VolumeObserver.VolumeListener, QrFragment.QrCallback,
		ChannelLoadFragment.CallbackProvider {

	/**
	 * The channel id extra is only put when non-null; onCreate treats its absence as no initial
	 * load.
	 */
	public static Intent createIntent(Context context, String channelId) {
		Intent intent = new Intent(context, ClipViewerActivity.class);
		if (channelId != null) {
			intent.putExtra(EXTRA_CHANNEL_ID, channelId);
		}
		return intent;
	}

	private static final String EXTRA_CHANNEL_ID = "key_extra_channel_id";
	private static final String KEY_TITLE = "key_title";

	protected String channelId;

	private ArEngineFragment engineFragment;
	private LocationFragment locationFragment;
	private VolumeFragment volumeFragment;
	private SettingsFragment settingsFragment;
	private QrFragment qrFragment;

	ChannelLoadFragment channelLoadFragment;

	/**
	 * Single callback instance handed to the loader through getCallback. Every dialog it opens is
	 * non-cancelable, so it closes only through its buttons, and each of those buttons ends in
	 * resetView.
	 */
	private ChannelLoadFragment.LoadChannelCallback loadChannelCallback = new ChannelLoadFragment.LoadChannelCallback() {
		@Override
		public void showRecipe(Recipe recipe) {
			// resetView runs before the sticker screen starts, so the engine's video list is
			// already empty when the user comes back.
			resetView();
			Sticker sticker = Sticker.newInstance(ViewerActivity.this, recipe);
			SelectVideoStickerActivity_.intentBuilder(ViewerActivity.this).sticker(sticker).startForResult(-1);
		}

		@Override
		public void openWebUri(Uri uri) {
			resetView();
			startActivity(SimpleWebViewActivity.createIntent(ViewerActivity.this, uri.toString()));
		}

		@Override
		public void showApiError(ApiException error) {
			String errorInfo;
			// NO_CONTENTS and NETWORK show fixed strings, MESSAGE shows the error's own text, and
			// any other type shows try_again_later, a newline, then the error text.
			switch (error.type) {
				case NO_CONTENTS:
					errorInfo = getString(R.string.error_no_contents);
					new AlertDialog.Builder(ViewerActivity.this)
							.setIcon(android.R.drawable.stat_sys_warning)
							.setTitle(R.string.error)
							.setMessage(errorInfo)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (dialog, which) -> resetView())
							.show();
					break;

				case NETWORK:
					errorInfo = getString(R.string.error_offline_network);
					new AlertDialog.Builder(ViewerActivity.this)
							.setIcon(android.R.drawable.stat_sys_warning)
							.setTitle(R.string.error)
							.setMessage(errorInfo)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (dialog, which) -> resetView())
							.show();
					break;

				case MESSAGE:
					new AlertDialog.Builder(ViewerActivity.this)
							.setIcon(android.R.drawable.stat_sys_warning)
							.setTitle(R.string.error)
							.setMessage(error.getMessage())
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (dialog, which) -> resetView())
							.show();
					break;

				default:
					errorInfo = getString(R.string.try_again_later) + "\n" + error.getMessage();
					new AlertDialog.Builder(ViewerActivity.this)
							.setIcon(android.R.drawable.stat_sys_warning)
							.setTitle(R.string.error)
							.setMessage(errorInfo)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (dialog, which) -> resetView())
							.show();
			}
		}

		@Override
		public void showMessage(String message) {
			new AlertDialog.Builder(ViewerActivity.this)
					.setIcon(android.R.drawable.stat_sys_warning)
					.setTitle(R.string.error)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> resetView())
					.show();
		}

		@Override
		public void showLocationError() {
			// The Settings button opens the system location-source screen and then resets this
			// one; Ignore only resets.
			new AlertDialog.Builder(ViewerActivity.this)
					.setTitle(R.string.location_services_disabled)
					.setMessage(R.string.needs_location_msg)
					.setIcon(android.R.drawable.stat_sys_warning)
					.setCancelable(false)
					.setPositiveButton(R.string.settings, (paramDialog, paramInt) -> {
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						resetView();
					})
					.setNegativeButton(R.string.ignore, (dialog, which) -> resetView())
					.show();
		}

		@Override
		public void playVideos(String recipeId, Video selectedVideo, List<Video> videos) {
			a_2 actionBar = c();
			if (actionBar != null) {
				actionBar.a(recipeId);
				actionBar.g();
			}
			// The loader's videos go to the engine fragment; nothing is reset here, unlike the
			// other outcomes.
			engineFragment.setLoadingVideo(selectedVideo);
			engineFragment.setVideos(videos);
		}

		@Override
		public void showModelContent() {
			resetView();
		}

		@Override
		public Location requestLocation(boolean enable) throws LocationException {
			// LocationFragment.checkLocationEnabled is consulted only when enable is true.
			if (enable) {
				LocationFragment.checkLocationEnabled(getContentResolver());
			}
			// Fetch the last known location once Play Services is available
			LocationFragment fragment = locationFragment;
			// The location is fetched once and cached in the fragment, so later calls return the
			// same value without fetching again. If Play Services is unavailable and nothing was
			// cached, the result is null.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(fragment.getActivity()) == ConnectionResult.SUCCESS
					&& fragment.lastLocation == null) {
				fragment.lastLocation = com.google.android.gms.location.h.b.a(fragment.apiClient);
			}
			return fragment.lastLocation;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clip_viewer);
		ButterKnife.bind(this);
		// Keeps the screen lit and maps the hardware volume keys to the music stream while this
		// activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		((InitApplication) getApplication()).getTracker().a(new com.google.android.gms.analytics.h.a_2().a());

		a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.c();
			actionBar.b();
			View actionbarView = LayoutInflater.from(this).inflate(R.layout.actionbar_center_logo, null);
			actionBar.a(actionbarView, new a_2.a_3(0));
			actionBar.a();
			actionBar.a(false);
		}

		l fm = getSupportFragmentManager();
		engineFragment = (ArEngineFragment) fm.a(R.id.engine_fragment);

		// Fragments are keyed by class name. When fm.a yields nothing for that tag, a new instance
		// is created and added under the same tag, so a recreated activity reuses the existing
		// ones instead of adding copies.
		locationFragment = (LocationFragment) fm.a(LocationFragment.class.getName());
		if (locationFragment == null) {
			locationFragment = new LocationFragment();
			fm.a().a(locationFragment, LocationFragment.class.getName()).b();
		}

		volumeFragment = (VolumeFragment) fm.a(VolumeFragment.class.getName());
		if (volumeFragment == null) {
			volumeFragment = new VolumeFragment();
			fm.a().a(volumeFragment, VolumeFragment.class.getName()).b();
		}

		settingsFragment = (SettingsFragment) fm.a(SettingsFragment.class.getName());
		if (settingsFragment == null) {
			settingsFragment = new SettingsFragment();
			fm.a().a(settingsFragment, SettingsFragment.class.getName()).b();
		}

		// The loader is only looked up here, never created. It stays null unless one is still
		// registered under its tag, until loadChannel builds one.
		channelLoadFragment = (ChannelLoadFragment) fm.a(ChannelLoadFragment.class.getName());
		if (actionBar != null) {
			actionBar.g();
			actionBar.a(R.string.clip_viewer);
		}
		// The value stored under KEY_TITLE by onSaveInstanceState replaces the default set just
		// above.
		if (savedInstanceState != null && actionBar != null) {
			actionBar.a(savedInstanceState.getString(KEY_TITLE));
		}
		channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
		qrFragment = QrFragment.newInstance();
		// The QR fragment is put into R.id.frame on every creation, before any channel load
		// targets the same container.
		fm.a().b(R.id.frame, qrFragment, QrFragment.class.getName()).b();
		if (channelId != null) {
			// Full http or https addresses load as they are. Any other id is formatted into
			// channel_url_format; for example, id abc fills that format's placeholder with abc.
			if (channelId.startsWith("http://") || channelId.startsWith("https://")) {
				loadChannel(channelId);
			} else {
				loadChannel(String.format(getString(R.string.channel_url_format), channelId));
			}
			// Cleared after the initial load, so later loadChannel calls run the ft.a() step that
			// this first load skips.
			channelId = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.settings:
			startActivity(OtherActivity.createIntent(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Repeats resetView's title and video steps but leaves the fragment manager to
		// super.onBackPressed, and also refreshes the QR light button.
		super.onBackPressed();
		a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.g();
			actionBar.a(R.string.clip_viewer);
		}
		engineFragment.clearVideos();
		if (qrFragment != null) {
			qrFragment.updateLightButton();
		}
	}

	@Override
	public final void onError(final String uri) {
		// The uri given to onError is loaded as a new channel, but only while qrFragment is set.
		if (qrFragment != null) {
			loadChannel(uri);
		}
	}

	@Override
	public final void onCameraReady() {
		// runOnUiThread lets camera events arrive on any thread while the hint view is touched
		// only on the UI thread.
		runOnUiThread(() -> {
			if (channelLoadFragment != null) {
				channelLoadFragment.setHintVisible(true);
			}
		});
	}

	@Override
	public final void onCameraStopped() {
		runOnUiThread(() -> {
			if (channelLoadFragment != null) {
				channelLoadFragment.setHintVisible(false);
			}
		});
	}

	@Override
	public final boolean isVideoReady(Video video) {
		// A video counts as ready only when its path exactly equals one of localFilePaths. The
		// check is a linear scan. With no loader, no video is ready.
		if (channelLoadFragment == null) {
			return false;
		}
		for (String path : channelLoadFragment.localFilePaths) {
			if (path.equals(video.getPath())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void setLightOn(boolean enabled) {
		try {
			engineFragment.setTorch(enabled);
		} catch (IllegalAccessException e) {
			// A torch failure only shows a short toast. isLightOn reports false for the same
			// exception.
			Toast.makeText(this, "Failed turning flash light.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final boolean isLightOn() {
		try {
			return engineFragment.isTorchOn();
		} catch (IllegalAccessException e) {
			return false;
		}
	}

	@Override
	public final ChannelLoadFragment.LoadChannelCallback getCallback() {
		return loadChannelCallback;
	}

	@Override
	public final void onUnmuted() {
		// Muting shows the loader's loading view and unmuting hides it; the isAdded check keeps a
		// detached loader from being touched.
		if (channelLoadFragment != null && channelLoadFragment.isAdded()) {
			channelLoadFragment.setLoadingVisible(false);
		}
	}

	@Override
	public final void onMuted() {
		if (channelLoadFragment != null && channelLoadFragment.isAdded()) {
			channelLoadFragment.setLoadingVisible(true);
		}
	}

	@Override
	public final void onOrientationChanged(OrientationListener.Orientation2 orientation, int previousRotate, int newRotate) {
		// Landscape passes the negated f() value to the scan animation and portrait passes it
		// unchanged; without an a_2 from c(), no animation plays.
		if (channelLoadFragment != null && channelLoadFragment.isAdded()) {
			a_2 actionBar = c();
			if (orientation.isLandscape()) {
				if (actionBar != null) {
					actionBar.h();
					channelLoadFragment.playScanAnimation(previousRotate, newRotate, -actionBar.f());
				}
			} else {
				if (actionBar != null) {
					actionBar.g();
					channelLoadFragment.playScanAnimation(previousRotate, newRotate, actionBar.f());
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		a_2 actionBar = c();
		// Stores d() as text under KEY_TITLE; onCreate passes it back to actionBar.a on
		// recreation.
		if (actionBar != null && actionBar.d() != null) {
			outState.putString(KEY_TITLE, actionBar.d().toString());
		}
	}

	private void loadChannel(String url) {
		o ft = getSupportFragmentManager().a();
		// A loader that is still attached triggers the fragment manager's c() before the new one
		// is built.
		if (channelLoadFragment != null && channelLoadFragment.isAdded()) {
			getSupportFragmentManager().c();
		}
		MainThreadChannelLoadFragment.Builder builder = MainThreadChannelLoadFragment.newBuilder()
				.setUrl(url);
		// Start muted when the music stream volume is zero
		VolumeFragment volumeFragment = this.volumeFragment;
		boolean muting;
		// Reading the music volume also updates the observer's lastVolume. Example: volume 0 gives
		// muting true and volume 5 gives false; with no observer, the loader always starts
		// unmuted.
		if (volumeFragment.volumeObserver != null) {
			VolumeObserver volumeObserver = volumeFragment.volumeObserver;
			volumeObserver.lastVolume = volumeObserver.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			muting = volumeObserver.lastVolume == 0;
		} else {
			muting = false;
		}
		channelLoadFragment = builder
				.setMuting(muting)
				.build();
		// The new loader goes into R.id.frame under its class-name tag, the same tag onCreate
		// looks up.
		ft.b(R.id.frame, channelLoadFragment, ChannelLoadFragment.class.getName());
		// ft.a() runs for every load except the one started from onCreate, where channelId is
		// still set.
		if (channelId == null) {
			ft.a();
		}
		ft.b();
	}

	/**
	 * Shared end state for the loader callbacks. It takes the same title and video steps as
	 * onBackPressed, plus the fragment manager's c() when a loader is attached.
	 * channelLoadFragment itself is kept, so isVideoReady still reads its file list.
	 */
	final void resetView() {
		a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.g();
			actionBar.a(R.string.clip_viewer);
		}
		engineFragment.clearVideos();
		if (channelLoadFragment != null && channelLoadFragment.isAdded()) {
			getSupportFragmentManager().c();
		}
	}
}
