package cc.clip.make.edit.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.a.f;

import cc.clip.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
		Host host = Robolectric.buildActivity(Host.class).setup().get();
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

	/** Taps the time's text, then picks the day and the time in the two dialogs as a user would. */
	private static void pick(Host host, int textId, Calendar c)
	{
		host.findViewById(textId).performClick();
		idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		dismissAll();
	}

	private static void dismissAll()
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			d.dismiss();
		}
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
