package com.fourmob.datetimepicker.date;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the date picker's year list (the field `d` of {@link b_2}, null until the
 * dialog is shown): b() applies the dialog's year range (years c to b) to the shown picker.
 * Plain stand-in.
 */
public class YearPicker
{
	private final b_2 dialog;
	private final DatePicker picker;

	YearPicker(b_2 dialog, DatePicker picker)
	{
		this.dialog = dialog;
		this.picker = picker;
	}

	public void b()
	{
		Calendar calendar = Calendar.getInstance();
		if (dialog.c > 0)
		{
			calendar.clear();
			calendar.set(dialog.c, Calendar.JANUARY, 1);
			picker.setMinDate(calendar.getTimeInMillis());
		}
		if (dialog.b > 0)
		{
			calendar.clear();
			calendar.set(dialog.b, Calendar.DECEMBER, 31, 23, 59, 59);
			picker.setMaxDate(calendar.getTimeInMillis());
		}
	}
}
