/*
 * Stand-in for the support library (v7 appcompat): android.support.v7.app.ActionBar, the real-name
 * half of the action bar the app also calls as android.support.v7.a.a_2. Plain stand-in, no served
 * package.
 */
package android.support.v7.app;

import android.support.v7.a.a_2;

public abstract class ActionBar extends a_2
{
}
