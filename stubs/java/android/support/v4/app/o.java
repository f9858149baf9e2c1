/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentTransaction under the
 * obfuscated name the app was compiled with. Plain stand-in, no served package.
 */
package android.support.v4.app;

public abstract class o
{
	/** add(fragment, tag): a fragment without a view container */
	public abstract o a(Fragment fragment, String tag);

	/** add(containerViewId, fragment, tag) */
	public abstract o a(int containerViewId, Fragment fragment, String tag);

	/** replace(containerViewId, fragment, tag) */
	public abstract o b(int containerViewId, Fragment fragment, String tag);

	/** remove(fragment) */
	public abstract o b(Fragment fragment);

	/** add(fragment) without container or tag */
	public abstract o a(Fragment fragment);

	/** addToBackStack(null) */
	public abstract o a();

	/** commit */
	public abstract int b();

	/** commitAllowingStateLoss */
	public abstract int c();
}
