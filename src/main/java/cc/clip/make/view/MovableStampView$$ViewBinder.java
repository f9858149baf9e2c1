/*
 * Fills the image, scale and delete fields of a MovableStampView from views found by id in source;
 * unbind sets those same three fields back to null.
 */
package cc.clip.make.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cc.clip.R;

/**
 * A {@link ButterKnife.ViewBinder ViewBinder} which binds the annotated
 * fields of {@link MovableStampView} to their views.
 */
public class MovableStampView$$ViewBinder<T extends cc.clip.make.view.MovableStampView> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The quoted field name is used in the error when the id is missing, and castView converts
        // the view to the field's type.
        view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.scale, "field 'mScaleImageView'");
        target.mScaleImageView = finder.castView(view, R.id.scale, "field 'mScaleImageView'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteImageView'");
        target.mDeleteImageView = finder.castView(view, R.id.delete, "field 'mDeleteImageView'");

    }

    @Override public void unbind(final T target) {

        target.mImageView = null;
        target.mScaleImageView = null;
        target.mDeleteImageView = null;

    }
}
