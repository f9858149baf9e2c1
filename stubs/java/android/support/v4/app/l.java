/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentManager under the obfuscated
 * name the app was compiled with. Plain stand-in, no served package; the work is done by
 * FragmentManager's package-private implementation (FragmentManagerImpl).
 */
package android.support.v4.app;

public abstract class l
{
	/** beginTransaction */
	public abstract o a();

	/** findFragmentByTag */
	public abstract Fragment a(String tag);

	/** findFragmentById: the container id of an added fragment, or the id of a layout fragment */
	public abstract Fragment a(int id);

	/** popBackStack (asynchronous) */
	public abstract void c();

	/** popBackStackImmediate */
	public abstract boolean d();
}
