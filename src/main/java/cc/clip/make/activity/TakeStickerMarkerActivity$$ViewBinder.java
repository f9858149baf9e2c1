/*
 * Connects the sticker-marker screen's layout to its activity: bind looks up five views by id,
 * stores each in the matching field of the target, and attaches touch and click listeners that
 * call back into the target. unbind clears the same five fields.
 */
package cc.clip.make.activity;

import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.view.MaskView;

@SuppressWarnings("All")
public class TakeStickerMarkerActivity$$ViewBinder<T extends TakeStickerMarkerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks the id, so this
        // layout must contain surface, mask, take, light and camera_roll.
        view = (View) finder.findRequiredView(source, R.id.surface, "field 'mCameraView' and method 'onTouchCameraView'");
        target.mCameraView = (SurfaceView) finder.castView(view, R.id.surface, "field 'mCameraView'");
        // The touch listener returns whatever onTouchCameraView returns, so a touch is consumed
        // only when a focus request actually starts.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchCameraView();

            }

        });
        view = (View) finder.findRequiredView(source, R.id.mask, "field 'mMaskView'");
        target.mMaskView = (MaskView) finder.castView(view, R.id.mask, "field 'mMaskView'");
        view = (View) finder.findRequiredView(source, R.id.take, "field 'mTakeImageBtn' and method 'takeBtnClick'");
        target.mTakeImageBtn = (ImageView) finder.castView(view, R.id.take, "field 'mTakeImageBtn'");
        // The debouncing listener drops taps that arrive right after the previous one, which adds
        // to the converting guard inside takeBtnClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeBtnClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.light, "field 'mLightButton'");
        target.mLightButton = (ToggleButton) finder.castView(view, R.id.light, "field 'mLightButton'");
        view = (View) finder.findRequiredView(source, R.id.camera_roll, "field 'mPickupPhotoImageView' and method 'onPickupPhotoClick'");
        target.mPickupPhotoImageView = (ImageView) finder.castView(view, R.id.camera_roll, "field 'mPickupPhotoImageView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickupPhotoClick();
            }
        });
    }

    /**
     * unbind only nulls the five fields. The listeners attached in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mCameraView = null;
        target.mMaskView = null;
        target.mTakeImageBtn = null;
        target.mLightButton = null;
        target.mPickupPhotoImageView = null;
    }
}
