/*
 * Forwards each touch on the attached view to PreviewView.access$3300 with the PreviewView
 * captured at creation. The touched View argument is ignored, and the returned boolean signals
 * whether the event was consumed.
 */
package cc.clip.make.view;

import android.view.MotionEvent;
import android.view.View;

final class ViewTouchListener implements View.OnTouchListener {
    private final PreviewView previewView;

    private ViewTouchListener(PreviewView previewView) {
        this.previewView = previewView;
    }

    public static View.OnTouchListener create(PreviewView previewView) {
        return new ViewTouchListener(previewView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PreviewView.access$3300(previewView, event);
    }
}
