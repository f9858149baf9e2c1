/*
 * Stands for AndroidAnnotations' FragmentBuilder under its obfuscated name: field a = the
 * arguments bundle that the app's builders fill and hand to the fragment they make. Plain
 * stand-in.
 */
package org.a.a.a;

import android.os.Bundle;

public abstract class c_2<I extends c_2<I, F>, F>
{
	protected Bundle a;

	public c_2()
	{
		a = new Bundle();
	}
}
