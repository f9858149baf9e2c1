/*
 * Stands for AndroidAnnotations' view.OnViewChangedListener. Plain stand-in.
 */
package org.androidannotations.api.view;

public interface OnViewChangedListener
{
	void onViewChanged(HasViews hasViews);
}
