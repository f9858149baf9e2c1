/*
 * Stand-in for the support library (v7 appcompat): android.support.v7.app.AppCompatActivity under
 * the obfuscated name the app was compiled with. Plain stand-in, no served package: a
 * FragmentActivity whose action bar is the framework one (present when the activity's theme has
 * an action bar), wrapped as the support ActionBar.
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.View;

public class f extends FragmentActivity
{
	private FrameworkActionBar mActionBar;

	/** getSupportActionBar */
	public a_2 c()
	{
		return getSupportActionBar();
	}

	public ActionBar getSupportActionBar()
	{
		android.app.ActionBar bar = getActionBar();
		if (bar == null)
		{
			return null;
		}
		if (mActionBar == null || mActionBar.mBar != bar)
		{
			mActionBar = new FrameworkActionBar(bar);
		}
		return mActionBar;
	}

	/** supportInvalidateOptionsMenu */
	public void d()
	{
		invalidateOptionsMenu();
	}

	/** The support ActionBar handed on to the framework action bar. */
	private static final class FrameworkActionBar extends ActionBar
	{
		final android.app.ActionBar mBar;

		FrameworkActionBar(android.app.ActionBar bar)
		{
			mBar = bar;
		}

		@Override
		public void a(int titleRes)
		{
			mBar.setTitle(titleRes);
		}

		@Override
		public void a(CharSequence title)
		{
			mBar.setTitle(title);
		}

		@Override
		public void a(boolean homeAsUp)
		{
			mBar.setDisplayHomeAsUpEnabled(homeAsUp);
		}

		@Override
		public CharSequence d()
		{
			return mBar.getTitle();
		}

		@Override
		public int f()
		{
			return mBar.getHeight();
		}

		@Override
		public void g()
		{
			mBar.show();
		}

		@Override
		public void h()
		{
			mBar.hide();
		}

		@Override
		public void a()
		{
			mBar.setDisplayShowCustomEnabled(true);
		}

		@Override
		public void b()
		{
			mBar.setDisplayShowTitleEnabled(false);
		}

		@Override
		public void c()
		{
			mBar.setDisplayShowHomeEnabled(false);
		}

		@Override
		public void a(View view, a_2.a_3 lp)
		{
			mBar.setCustomView(view, new android.app.ActionBar.LayoutParams(lp.width, lp.height, lp.gravity));
		}
	}
}
