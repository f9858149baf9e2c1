/*
 * Connects BusinessCardActivity's annotated view fields and its two edit buttons to views found in
 * the given source, and releases those fields again on unbind.
 */
package cc.clip.make.edit.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class BusinessCardActivity$$ViewBinder<T extends BusinessCardActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a missing id fails with the quoted field or
     * method text in its message; castView then converts the view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTextFaceContainer = finder.castView((View)finder.findRequiredView(source, R.id.text_face_container, "field 'mTextFaceContainer'"), R.id.text_face_container, "field 'mTextFaceContainer'");
        target.mTextFaceCutImage = finder.castView((View)finder.findRequiredView(source, R.id.text_face_cut, "field 'mTextFaceCutImage'"), R.id.text_face_cut, "field 'mTextFaceCutImage'");
        target.mTextFaceImageView = finder.castView((View)finder.findRequiredView(source, R.id.text_face, "field 'mTextFaceImageView'"), R.id.text_face, "field 'mTextFaceImageView'");
        target.mImageFaceContainer = finder.castView((View)finder.findRequiredView(source, R.id.image_face_container, "field 'mImageFaceContainer'"), R.id.image_face_container, "field 'mImageFaceContainer'");
        target.mPreview = finder.castView((View)finder.findRequiredView(source, R.id.image_face_preview, "field 'mPreview'"), R.id.image_face_preview, "field 'mPreview'");
        View view;
        view = (View)finder.findRequiredView(source, R.id.edit_profile, "method 'onEditProfileBtnClick'");
        // DebouncingOnClickListener drops clicks that follow too quickly after an accepted one, so
        // a fast double tap opens the profile or video editor only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEditProfileBtnClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.edit_video, "method 'onEditVideoBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEditVideoBtnClick();
            }
        });
    }

    /**
     * Only the five view fields are set to null; the click listeners installed in bind stay on
     * their views.
     */
    @Override public void unbind(T target) {
        target.mTextFaceContainer = null;
        target.mTextFaceCutImage = null;
        target.mTextFaceImageView = null;
        target.mImageFaceContainer = null;
        target.mPreview = null;
    }
}
