/*
 * Runs once after initViews resizes the preview: on the first layout it removes itself, loads a
 * clone of the material into the preview, opens the BGM panel if a music pick arrived before
 * loading, and then calls lockPreview.
 */
package cc.clip.make.edit.video.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoEditBaseActivity activity;

    VideoLayoutListener(VideoEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            activity.preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        activity.preview.load(activity.material.clone(), activity.productType, true, activity.getPreviewListener(), activity.touchListener);
        if (activity.musicChanged) {
            activity.musicChanged = false;
            activity.videoView.clickBgm();
        }
        activity.lockPreview();
    }
}
