package com.fourmob.datetimepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Stand-in for flavienlaurent's `DatePickerDialog` (obfuscated `b`, a support DialogFragment):
 * its view is the framework's date picker for the given date, limited to the years c (min) to
 * b (max), and a Done button that hands the picked year, month (0-based) and day to the
 * listener `a`.
 * `d` is the year list while the dialog is shown. Plain stand-in on the support stand-in.
 */
public class b_2 extends DialogFragment
{
	private static final String YEAR = "year", MONTH = "month", DAY = "day", MIN = "min", MAX = "max";

	public b_3 a;
	public int b;
	public int c;
	public YearPicker d;

	private int year;
	private int month;
	private int day;

	/** newInstance */
	public static b_2 a(b_3 listener, int year, int month, int day)
	{
		b_2 dialog = new b_2();
		dialog.b(listener, year, month, day);
		return dialog;
	}

	/** initialize: the listener and the date shown first. */
	public void b(b_3 listener, int year, int month, int day)
	{
		this.a = listener;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			year = savedInstanceState.getInt(YEAR, year);
			month = savedInstanceState.getInt(MONTH, month);
			day = savedInstanceState.getInt(DAY, day);
			c = savedInstanceState.getInt(MIN, c);
			b = savedInstanceState.getInt(MAX, b);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		DatePicker picker = new DatePicker(getActivity());
		picker.init(year, month, day, (view, y, m, dayOfMonth) -> {
			year = y;
			month = m;
			day = dayOfMonth;
		});
		d = new YearPicker(this, picker);
		d.b();
		Button done = new Button(getActivity());
		done.setText(android.R.string.ok);
		done.setOnClickListener(v -> {
			picker.clearFocus();
			year = picker.getYear();
			month = picker.getMonth();
			day = picker.getDayOfMonth();
			if (a != null)
			{
				a.a(year, month, day);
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
		outState.putInt(YEAR, year);
		outState.putInt(MONTH, month);
		outState.putInt(DAY, day);
		outState.putInt(MIN, c);
		outState.putInt(MAX, b);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		d = null;
	}

	/** `OnDateSetListener` */
	public interface b_3
	{
		void a(int year, int month, int day);
	}
}
