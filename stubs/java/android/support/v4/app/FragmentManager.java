/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentManager, the real-name half
 * of the manager the app also calls as `l`. Plain stand-in, no served package.
 */
package android.support.v4.app;

public abstract class FragmentManager extends l
{
	@Override
	public abstract FragmentTransaction a();

	public abstract FragmentTransaction beginTransaction();

	public abstract Fragment findFragmentByTag(String tag);
}
