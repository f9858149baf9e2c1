/*
 * Stands for AndroidAnnotations' HasViews under its obfuscated name. Plain stand-in.
 * findViewById is generic so that views and activities, whose findViewById is generic on
 * API 35, implement it as they are.
 */
package org.a.a.b;

import android.view.View;

public interface a_2
{
	<T extends View> T findViewById(int id);
}
