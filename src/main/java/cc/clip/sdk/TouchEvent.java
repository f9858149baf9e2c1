/*
 * Parcelable action a video runs when tapped, given a Context.
 */
package cc.clip.sdk;

import android.content.Context;
import android.os.Parcelable;

public abstract class TouchEvent implements Parcelable {
	public abstract void activate(Context context);
}
