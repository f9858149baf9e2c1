/*
 * A fragment that marks itself retained whenever it is attached, plus a static helper that turns a
 * count into a range label.
 */
package cc.clip.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

public class RetainedFragment extends Fragment
{
	private static final String TAG = RetainedFragment.class.getName();

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		// Set in onAttach, so every instance is retained however it was added.
		setRetainInstance(true);
	}

	/**
	 * Zero or negative counts give "0", counts from 1 to 99 fall into ten-wide buckets, and 100 or
	 * more gives "100 -". For example, 37 fails the 10, 20 and 30 checks and returns "30 - 39".
	 */
	public static String countRange(int count)
	{
		if (count <= 0)
		{
			return "0";
		}
		else if (count < 10)
		{
			return "1 - 9";
		}
		else if (count < 20)
		{
			return "10 - 19";
		}
		else if (count < 30)
		{
			return "20 - 29";
		}
		else if (count < 40)
		{
			return "30 - 39";
		}
		else if (count < 50)
		{
			return "40 - 49";
		}
		else if (count < 60)
		{
			return "50 - 59";
		}
		else if (count < 70)
		{
			return "60 - 69";
		}
		else if (count < 80)
		{
			return "70 - 79";
		}
		else if (count < 90)
		{
			return "80 - 89";
		}
		else if (count < 100)
		{
			return "90 - 99";
		}
		else
		{
			return "100 -";
		}
	}

	public static RetainedFragment newInstance()
	{
		RetainedFragment fragment = new RetainedFragment();
		return fragment;
	}
}
