/*
 * Stand-in for the support library (v7 appcompat): android.support.v7.app.ActionBar under the
 * obfuscated name the app was compiled with. Plain stand-in, no served package; the object that
 * f.c() returns hands every call on to the framework action bar (android.app.ActionBar).
 */
package android.support.v7.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2
{
	/** ActionBar.LayoutParams for the custom view */
	public static class a_3 extends ViewGroup.MarginLayoutParams
	{
		public int gravity;

		public a_3(int gravity)
		{
			super(WRAP_CONTENT, MATCH_PARENT);
			this.gravity = gravity;
		}
	}

	/** setTitle(resId) */
	public abstract void a(int titleRes);

	/** setTitle(title) */
	public abstract void a(CharSequence title);

	/** setDisplayHomeAsUpEnabled */
	public abstract void a(boolean homeAsUp);

	/** getTitle */
	public abstract CharSequence d();

	/** getHeight */
	public abstract int f();

	/** show */
	public abstract void g();

	/** hide */
	public abstract void h();

	/** setDisplayShowCustomEnabled(true) */
	public abstract void a();

	/** setDisplayShowTitleEnabled(false) */
	public abstract void b();

	/** setDisplayShowHomeEnabled(false) */
	public abstract void c();

	/** setCustomView(view, layoutParams) */
	public abstract void a(View view, a_3 layoutParams);
}
