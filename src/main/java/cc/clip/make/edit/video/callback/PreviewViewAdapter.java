/*
 * No-op PreviewCallback that ignores playback and stamp events; it is final, so it is used as-is
 * wherever a non-null preview callback is required but no reaction is wanted.
 */
package cc.clip.make.edit.video.callback;

import android.graphics.RectF;

import cc.clip.make.view.PreviewView;

public final class PreviewViewAdapter implements PreviewView.PreviewCallback {

    @Override
    public final void onPlay() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onStampSelected(int pos) {

    }

    @Override
    public final void onStampMoved(int pos, RectF percentageRect) {

    }

    @Override
    public final void onStampDeleted(int pos) {

    }
}
