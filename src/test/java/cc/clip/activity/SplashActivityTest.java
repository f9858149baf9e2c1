/*
 * Checks where SplashActivity leads with the stub server up, stopped, or answering 404. The
 * failing cases read the warning view, then repair the host setting, tap the warning to retry, and
 * settle into ClipViewerActivity.
 */
package cc.clip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cc.clip.AppHost;
import cc.clip.R;
import cc.clip.server.StubServer;
import cc.clip.viewer.activity.ClipViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts at SplashActivity and reaches the viewer. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	/**
	 * Each test starts the server itself, so it is stopped here even when an assertion fails
	 * first.
	 */
	@After
	public void stopServer()
	{
		StubServer.stop();
	}

	@Test
	public void reachesTheViewerWithTheServerUp()
	{
		StubServer.start();
		StubServer.pointAppAt(RuntimeEnvironment.getApplication());
		Activity reached = AppHost.launch(SplashActivity.class);
		assertTrue(AppHost.describe(reached), reached instanceof ClipViewerActivity);
		// Reaching the viewer is not enough: its frame view must exist and it must not be
		// finishing.
		assertTrue(reached.findViewById(R.id.frame) != null && !reached.isFinishing());
	}

	@Test
	public void showsTheOfflineWarningThatATapRetries()
	{
		StubServer.start();
		StubServer.pointAppAt(RuntimeEnvironment.getApplication());
		// Pointing the app at the server before stopping it leaves the host setting aimed at
		// nothing that answers, shown as the offline warning with the progress view gone.
		StubServer.stop();
		Activity splash = AppHost.launch(SplashActivity.class);
		TextView warning = splash.findViewById(R.id.warning);
		assertTrue(AppHost.describe(splash), splash instanceof SplashActivity);
		assertEquals(View.VISIBLE, warning.getVisibility());
		assertEquals(splash.getString(R.string.error_offline_network), warning.getText().toString());
		assertEquals(View.GONE, splash.findViewById(android.R.id.progress).getVisibility());

		// The server is started and the app pointed at it again before the tap, so the retry can
		// succeed.
		StubServer.start();
		StubServer.pointAppAt(RuntimeEnvironment.getApplication());
		warning.performClick();
		Activity reached = AppHost.settle(splash);
		assertTrue(AppHost.describe(reached), reached instanceof ClipViewerActivity);
	}

	@Test
	public void showsTheServersErrorThatATapRetries()
	{
		StubServer.start();
		// a path the server doesn't serve: it answers 404
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("host", StubServer.apiBase() + "/missing").commit();
		Activity splash = AppHost.launch(SplashActivity.class);
		TextView warning = splash.findViewById(R.id.warning);
		assertTrue(AppHost.describe(splash), splash instanceof SplashActivity);
		assertEquals(View.VISIBLE, warning.getVisibility());
		// The status text and code are followed directly by try_again_later, with no separator.
		assertEquals("Not Found(404)" + splash.getString(R.string.try_again_later), warning.getText().toString());

		// This replaces the broken host before the retry tap.
		StubServer.pointAppAt(RuntimeEnvironment.getApplication());
		warning.performClick();
		Activity reached = AppHost.settle(splash);
		assertTrue(AppHost.describe(reached), reached instanceof ClipViewerActivity);
	}
}
