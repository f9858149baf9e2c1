package com.sleepbot.datetimepicker.time;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for flavienlaurent's `TimePickerDialog` (obfuscated `e`, a support DialogFragment):
 * shows the framework's 24-hour time picker at the given time and hands the picked hour and
 * minute to the listener `a`. Plain stand-in on the support stand-in.
 */
public class e extends DialogFragment
{
	private static final String HOUR = "hour", MINUTE = "minute";

	public c_2 a;
	private int hour;
	private int minute;

	/** newInstance */
	public static e a(c_2 listener, int hour, int minute)
	{
		e dialog = new e();
		dialog.a = listener;
		dialog.hour = hour;
		dialog.minute = minute;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			hour = savedInstanceState.getInt(HOUR, hour);
			minute = savedInstanceState.getInt(MINUTE, minute);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new TimePickerDialog(getActivity(), (view, h, m) -> {
			if (a != null)
			{
				a.a(h, m);
			}
		}, hour, minute, true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(HOUR, hour);
		outState.putInt(MINUTE, minute);
	}

	/** `OnTimeSetListener` */
	public interface c_2
	{
		void a(int hour, int minute);
	}
}
