/*
 * Stands for AndroidAnnotations' OnViewChangedListener under its obfuscated name:
 * a(a_2) = onViewChanged. Plain stand-in.
 */
package org.a.a.b;

public interface b_2
{
	void a(a_2 hasViews);
}
