/*
 * Stand-in for the support library (v7 appcompat): android.support.v7.app.ActionBarDrawerToggle
 * under the obfuscated name the app was compiled with. Plain stand-in, no served package: it keeps
 * the drawer's open state from the DrawerLayout's callbacks and, while its indicator is enabled,
 * opens or closes the drawer when the home item is selected. It draws no indicator.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class b_2 implements DrawerLayout.DrawerListener
{
	private final Activity mActivity;
	private final DrawerLayout mDrawerLayout;
	private boolean mIndicatorEnabled = true;
	private boolean mOpen;

	public b_2(Activity activity, DrawerLayout drawerLayout)
	{
		mActivity = activity;
		mDrawerLayout = drawerLayout;
	}

	/** setDrawerIndicatorEnabled */
	public void a(boolean enable)
	{
		mIndicatorEnabled = enable;
	}

	/** syncState: the indicator is not drawn by this stand-in, so there is nothing to bring in line. */
	public void c()
	{
	}

	/** onOptionsItemSelected */
	public boolean a(MenuItem item)
	{
		if (item != null && item.getItemId() == android.R.id.home && mIndicatorEnabled)
		{
			if (mOpen)
			{
				mDrawerLayout.b();
			}
			else
			{
				mDrawerLayout.a();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		mOpen = true;
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		mOpen = false;
	}
}
