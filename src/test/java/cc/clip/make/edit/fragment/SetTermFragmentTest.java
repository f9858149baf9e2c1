package cc.clip.make.edit.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.support.v7.a.f;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cc.clip.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The publishing period's rules: an end picked before the start pulls the start to it, and a start
 * picked in the past is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetTermFragmentTest
{
	public static class Host extends f implements SetTermFragment.Callback
	{
		long start, end;

		@Override
		public void onTermSet(long startTerm, long endTerm)
		{
			start = startTerm;
			end = endTerm;
		}
	}

	@Test
	public void endBeforeStartMovesStartAndPastStartIsRefused()
	{
		// a finger, not keys: no view takes focus (the time picker's hour field would undo a pick when it loses it)
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		ReflectionHelpers.<Instrumentation>getField(host, "mInstrumentation").setInTouchMode(true);
		Calendar start = at(2, 10);
		host.getSupportFragmentManager().beginTransaction()
				.a(android.R.id.content, SetTermFragment.newInstance(start.getTimeInMillis(), at(3, 10).getTimeInMillis()), "term").b();
		idle();

		Calendar end = at(1, 9);
		pick(host, R.id.end_time, end);
		pick(host, R.id.start_time, at(-1, 9));
		host.findViewById(R.id.complete).performClick();

		assertEquals(end.getTimeInMillis(), host.end);
		assertEquals(end.getTimeInMillis(), host.start);
	}

	private static Calendar at(int days, int hour)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Taps the time's text, then picks the day and the time in the two pickers and taps Done as a user would. */
	private static void pick(Host host, int textId, Calendar c)
	{
		host.findViewById(textId).performClick();
		idle();
		View date = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(date, DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		find(date, Button.class).performClick();
		idle();
		View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TimePicker timePicker = find(time, TimePicker.class);
		timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(c.get(Calendar.MINUTE));
		find(time, Button.class).performClick();
		idle();
	}

	private static <T extends View> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup && !(view instanceof DatePicker) && !(view instanceof TimePicker))
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
