/*
 * Stands for AndroidAnnotations' builder.FragmentBuilder: the base of the app's fragment builders,
 * which put their values into the arguments bundle and make the fragment in build(). Plain
 * stand-in.
 */
package org.androidannotations.api.builder;

import android.os.Bundle;

public abstract class FragmentBuilder<I extends FragmentBuilder<I, F>, F>
{
	protected Bundle args;

	public FragmentBuilder()
	{
		args = new Bundle();
	}

	public abstract F build();
}
