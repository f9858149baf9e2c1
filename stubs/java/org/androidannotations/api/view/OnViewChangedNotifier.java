/*
 * Stands for AndroidAnnotations' view.OnViewChangedNotifier. Plain stand-in: the notifier made
 * current by replaceNotifier collects the listeners registered until it is replaced again, and
 * notifyViewChanged tells them that the views are there.
 */
package org.androidannotations.api.view;

import java.util.LinkedHashSet;
import java.util.Set;

public class OnViewChangedNotifier
{
	private static OnViewChangedNotifier currentNotifier;

	private final Set<OnViewChangedListener> listeners = new LinkedHashSet<>();

	public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier)
	{
		OnViewChangedNotifier previous = currentNotifier;
		currentNotifier = notifier;
		return previous;
	}

	public static void registerOnViewChangedListener(OnViewChangedListener listener)
	{
		if (currentNotifier != null)
		{
			currentNotifier.listeners.add(listener);
		}
	}

	public void notifyViewChanged(HasViews hasViews)
	{
		for (OnViewChangedListener listener : listeners)
		{
			listener.onViewChanged(hasViews);
		}
	}
}
