package cc.clip;

import cc.clip.activity.SplashActivity;
import cc.clip.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q -B test -Dtest=StartApp): Robolectric creates ClipApp from
 * the manifest, the stub server starts and the app's host setting points at it, SplashActivity is
 * launched, and the screen the app settles on is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		StubServer.start();
		try
		{
			StubServer.pointAppAt(RuntimeEnvironment.getApplication());
			System.out.println(AppHost.describe(AppHost.launch(SplashActivity.class)));
		}
		finally
		{
			StubServer.stop();
		}
	}
}
