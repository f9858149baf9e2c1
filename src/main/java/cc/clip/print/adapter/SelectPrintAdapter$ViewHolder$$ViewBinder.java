/*
 * Binds a SelectPrintAdapter.ViewHolder for ButterKnife: bind fills mImageView from the view with
 * id image, and unbind sets it back to null.
 */
package cc.clip.print.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cc.clip.R;

public class SelectPrintAdapter$ViewHolder$$ViewBinder<T extends SelectPrintAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The lookup is required, so a row layout without the image id throws here.
        target.mImageView = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'"));
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
    }
}
