/*
 * FrameLayout that holds the GL surface; the fragment adds a new surfaceView on each resume and
 * removes it on pause, and the three constructors allow inflation from layout XML.
 */
package cc.clip.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GLViewLayout extends FrameLayout {
	GLSurfaceView surfaceView;

	public GLViewLayout(Context context) {
		super(context);
	}

	public GLViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
