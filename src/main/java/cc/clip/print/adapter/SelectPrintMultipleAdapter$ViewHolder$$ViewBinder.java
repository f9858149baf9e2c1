/*
 * Binds a SelectPrintMultipleAdapter.ViewHolder for ButterKnife: bind fills mImageView from the id
 * image and mCheckBox from the id checkbox, and unbind sets both back to null.
 */
package cc.clip.print.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cc.clip.R;

public class SelectPrintMultipleAdapter$ViewHolder$$ViewBinder<T extends SelectPrintMultipleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Both lookups are required, so the row layout must have an image view and a checkbox
        // view, or bind throws.
        target.mImageView = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'"));
        target.mCheckBox = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'mCheckBox'"), R.id.checkbox, "field 'mCheckBox'"));
    }

    @Override
    public void unbind(T target) {
        target.mImageView = null;
        target.mCheckBox = null;
    }
}
