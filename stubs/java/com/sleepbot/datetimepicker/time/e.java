package com.sleepbot.datetimepicker.time;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Stand-in for flavienlaurent's `TimePickerDialog` (obfuscated `e`, a support DialogFragment):
 * its view is the framework's 24-hour time picker at the given time and a Done button that
 * hands the picked hour and minute to the listener `a`. Plain stand-in on the support stand-in.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		TimePicker picker = new TimePicker(getActivity());
		picker.setIs24HourView(true);
		picker.setHour(hour);
		picker.setMinute(minute);
		Button done = new Button(getActivity());
		done.setText(android.R.string.ok);
		done.setOnClickListener(v -> {
			picker.clearFocus();
			hour = picker.getHour();
			minute = picker.getMinute();
			if (a != null)
			{
				a.a(hour, minute);
			}
			dismiss();
		});
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(picker);
		layout.addView(done);
		return layout;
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
