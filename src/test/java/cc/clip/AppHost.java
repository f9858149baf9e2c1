package cc.clip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part of a run under Robolectric: it launches an activity, runs the main looper while
 * the app's background work goes on, starts each activity the app asks for (the app's own
 * startActivity), and stops when nothing has changed for a while.
 */
public final class AppHost
{
	private static final long QUIET_MILLIS = 1500;
	private static final long LIMIT_MILLIS = 30000;

	private AppHost()
	{
	}

	public static Activity launch(Class<? extends Activity> activityClass)
	{
		return settle(Robolectric.buildActivity(activityClass).setup().get());
	}

	/** Runs the app from the given activity until it settles; returns the activity then showing. */
	public static Activity settle(Activity activity)
	{
		long end = System.currentTimeMillis() + LIMIT_MILLIS;
		long quietSince = System.currentTimeMillis();
		String last = describe(activity);
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
			{
				activity = start(next);
			}
			String now = describe(activity);
			if (!now.equals(last))
			{
				last = now;
				quietSince = System.currentTimeMillis();
			}
			else if (System.currentTimeMillis() - quietSince > QUIET_MILLIS)
			{
				break;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent)
	{
		try
		{
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The activity, its title and the texts of its visible views. */
	public static String describe(Activity activity)
	{
		CharSequence title = activity.getActionBar() != null && activity.getActionBar().isShowing()
				? activity.getActionBar().getTitle() : null;
		StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName())
				.append(activity.isFinishing() ? " (finishing)" : "")
				.append("\ntitle: ").append(title != null ? title : activity.getTitle());
		for (String text : texts(activity.getWindow().getDecorView()))
		{
			out.append("\ntext: ").append(text);
		}
		return out.toString();
	}

	public static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
