/*
 * Stands for AndroidAnnotations' view.HasViews. Plain stand-in. findViewById is generic so that
 * views and activities, whose findViewById is generic on API 35, implement it as they are.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews
{
	<T extends View> T findViewById(int id);
}
