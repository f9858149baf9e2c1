/*
 * Stand-in for the support library (v4): android.support.v4.app.FragmentTransaction, the real-name
 * half of the transaction the app also calls as `o`. Plain stand-in, no served package.
 */
package android.support.v4.app;

public abstract class FragmentTransaction extends o
{
	public abstract FragmentTransaction add(Fragment fragment, String tag);
}
