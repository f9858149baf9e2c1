/*
 * Wraps a GestureDetector as a View.OnTouchListener. Each event goes, with the detector held since
 * create, to MovableStampView.access$3100, and its boolean result is returned as the handled flag.
 */
package cc.clip.make.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DetectorTouchListener2 implements View.OnTouchListener {
    private final GestureDetector detector;

    private DetectorTouchListener2(GestureDetector detector) {
        this.detector = detector;
    }

    public static View.OnTouchListener create(GestureDetector detector) {
        return new DetectorTouchListener2(detector);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return MovableStampView.access$3100(detector, event);
    }
}
