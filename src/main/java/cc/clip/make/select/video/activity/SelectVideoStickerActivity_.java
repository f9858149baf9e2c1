/*
 * Sticker video picker on top of StickerSelectVideoActivity. onCreate loads the mSticker extra
 * before the superclass runs. Each setContentView overload gives this activity to viewNotifier,
 * and a() binds the grid and empty view. processVideo hands the superclass work to org.a.a.a_2.a.
 * onNotFound, hideProgress, startEditActivity and showErrorDialog post their superclass versions
 * to the main looper, so they can be called from any thread and run on the UI thread in the order
 * posted.
 */
package cc.clip.make.select.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.product.model.Sticker;

public final class SelectVideoStickerActivity_ extends StickerSelectVideoActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {

	private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

	/**
	 * Shared by the four posting overrides. A Handler on the main looper runs posted Runnables one
	 * at a time, first in, first out.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The returned value is passed back to the same static call at the end of onCreate, which
		// restores the earlier static state.
		final org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewNotifier);
		org.a.a.b.c_2.a((org.a.a.b.b_2) this);
		loadExtras();
		super.onCreate(savedInstanceState);
		org.a.a.b.c_2.a(previousNotifier);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewNotifier.a((org.a.a.b.a_2) this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier.a((org.a.a.b.a_2) this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.a((org.a.a.b.a_2) this);
	}

	public static SelectVideoStickerActivity_.IntentBuilder intentBuilder(Context context) {
		return new SelectVideoStickerActivity_.IntentBuilder(context);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Capture the event for Android < 2.0
		if ((org.a.a.b_2.a() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void a(final org.a.a.b.a_2 finder) {
		gridView = (GridView) finder.findViewById(R.id.grid);
		emptyView = (TextView) finder.findViewById(R.id.no_video);
		initGridView();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_video, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.cameraBtn) {
			openVideoCamera();
		} else if (id == android.R.id.home) {
			onBackPressed();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void loadExtras() {
		// A missing bundle or a missing mSticker key leaves sticker as it was.
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("mSticker")) {
				sticker = (Sticker) extras_.getSerializable("mSticker");
			}
		}

	}

	@Override
	public final void setIntent(Intent intent) {
		super.setIntent(intent);
		// Must come after super.setIntent, since loadExtras reads getIntent.
		loadExtras();
	}

	@Override
	public final void onNotFound() {
		mainHandler.post( new Runnable() {
			@Override
			public final void run() {
				SelectVideoStickerActivity_.super.onNotFound();
			}
		});
	}

	@Override
	public final void hideProgress() {
		mainHandler.post( new Runnable() {
			@Override
			public final void run() {
				SelectVideoStickerActivity_.super.hideProgress();
			}
		});
	}

	@Override
	public final void startEditActivity(final ConvertMaterial mutable) {
		// mutable is final so the Runnable can capture it; the edit screen opens after this call
		// returns, not during it.
		mainHandler.post( new Runnable() {
			@Override
			public final void run() {
				SelectVideoStickerActivity_.super.startEditActivity(mutable);
			}
		});
	}

	@Override
	public final void showErrorDialog(final int statusCode) {
		mainHandler.post( new Runnable() {
			@Override
			public final void run() {
				SelectVideoStickerActivity_.super.showErrorDialog(statusCode);
			}
		});
	}

	@Override
	public final void processVideo(final Video video) {
		// Any Throwable from the superclass call goes to the default uncaught exception handler,
		// along with the current thread, instead of escaping the task.
		org.a.a.a_2.a(new org.a.a.a_2.a_3("", "")
			{
				@Override
				public final void a() {
					try {
						SelectVideoStickerActivity_.super.processVideo(video);
					} catch (Throwable exception) {
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
					}
				}
			}
		);
	}

	public static final class IntentBuilder extends org.a.a.a.a_2<SelectVideoStickerActivity_.IntentBuilder> {

		private android.support.v4.app.Fragment supportFragment;
		private android.app.Fragment fragment;

		public IntentBuilder(Context context) {
			super(context, SelectVideoStickerActivity_.class);
		}

		public final SelectVideoStickerActivity_.IntentBuilder sticker(Sticker sticker) {
			return super.a("mSticker", sticker);
		}

		/**
		 * Order is the support fragment, the platform fragment, then b as an Activity via a_2.a;
		 * otherwise a plain start that drops requestCode. SDK 16 gates the overloads that take an
		 * options bundle.
		 */
		@Override
		public final void a(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(c, requestCode);
			} else if (fragment != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					fragment.startActivityForResult(c, requestCode, a);
				} else {
					fragment.startActivityForResult(c, requestCode);
				}
			} else if (b instanceof Activity) {
				android.support.v4.app.a_2.a(((Activity) b), c, requestCode, a);
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					b.startActivity(c, a);
				} else {
					b.startActivity(c);
				}
			}
		}
	}
}
