/*
 * Touch listener that pairs a MovableStampView with a GestureDetector. Each event is passed, along
 * with both of them, to the static MovableStampView.access$3000, and that method's boolean result
 * reports whether the touch was consumed.
 */
package cc.clip.make.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class StampTouchListener implements View.OnTouchListener {
    private final MovableStampView stampView;
    private final GestureDetector detector;

    private StampTouchListener(MovableStampView stampView, GestureDetector detector) {
        this.stampView = stampView;
        this.detector = detector;
    }

    public static View.OnTouchListener create(MovableStampView stampView, GestureDetector detector) {
        return new StampTouchListener(stampView, detector);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return MovableStampView.access$3000(stampView, detector, event);
    }
}
