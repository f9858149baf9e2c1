/*
 * No-op TransformCallback that ignores preview moves, scale changes and gesture ends; it is final,
 * so it is used as-is wherever such a callback is required.
 */
package cc.clip.make.edit.video.callback;

import android.graphics.PointF;

import cc.clip.make.view.MovableTextureView;

public final class MovableTextureViewAdapter implements MovableTextureView.TransformCallback {
    @Override
    public final void onPointChanged(PointF point) {

    }

    @Override
    public final void onScaleChanged(float scaleX, float scaleY) {

    }

    @Override
    public final void onEnd() {

    }
}
