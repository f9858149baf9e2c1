/*
 * Adapts a GestureDetector to View.OnTouchListener. Each touch event is handed to
 * MovableStampView.access$2900 together with the detector captured at creation, and that call's
 * boolean result tells the view whether the event was consumed.
 */
package cc.clip.make.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DetectorTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    private DetectorTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    public static View.OnTouchListener create(GestureDetector detector) {
        return new DetectorTouchListener(detector);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return MovableStampView.access$2900(detector, event);
    }
}
