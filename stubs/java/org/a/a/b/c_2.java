/*
 * Stands for AndroidAnnotations' OnViewChangedNotifier under its obfuscated name:
 * static a(c_2) = replaceNotifier, static a(b_2) = registerOnViewChangedListener,
 * a(a_2) = notifyViewChanged. Plain stand-in: the notifier made current collects the listeners
 * registered until it is replaced again, and a(a_2) tells them that the views are there.
 */
package org.a.a.b;

import java.util.LinkedHashSet;
import java.util.Set;

public class c_2
{
	private static c_2 current;

	private final Set<b_2> listeners = new LinkedHashSet<>();

	public static c_2 a(c_2 notifier)
	{
		c_2 previous = current;
		current = notifier;
		return previous;
	}

	public static void a(b_2 listener)
	{
		if (current != null)
		{
			current.listeners.add(listener);
		}
	}

	public void a(a_2 hasViews)
	{
		for (b_2 listener : listeners)
		{
			listener.a(hasViews);
		}
	}
}
