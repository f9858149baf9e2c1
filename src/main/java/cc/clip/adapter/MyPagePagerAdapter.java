package cc.clip.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;

import cc.clip.activity.MyPageActivity;

/**
 * One page per MyPageActivity.PageType constant. Count and titles both come from values(), so page
 * order is declaration order.
 */
public final class MyPagePagerAdapter extends n
{
	private final Context context;

	public MyPagePagerAdapter(FragmentManager supportFragmentManager, Context context)
	{
		super(supportFragmentManager);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position)
	{
		return MyPageActivity.PageType.createFragment(position);
	}

	@Override
	public int getCount()
	{
		return MyPageActivity.PageType.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// A position outside the enum range throws ArrayIndexOutOfBoundsException.
		MyPageActivity.PageType page = MyPageActivity.PageType.values()[position];
		return context.getString(page.titleRes);
	}
}
