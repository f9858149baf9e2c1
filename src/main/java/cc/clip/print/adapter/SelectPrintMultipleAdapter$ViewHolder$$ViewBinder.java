package cc.clip.print.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cc.clip.R;

/**
 * ButterKnife.bind finds this class by its name. Binding fails unless the row layout has both
 * R.id.image and R.id.checkbox.
 */
public class SelectPrintMultipleAdapter$ViewHolder$$ViewBinder<T extends SelectPrintMultipleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject) {
        paramT.mImageView = ((ImageView) paramFinder.castView((View) paramFinder.findRequiredView(paramObject, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'"));
        // The cast fails if the R.id.checkbox view is not a CheckBox.
        paramT.mCheckBox = ((CheckBox) paramFinder.castView((View) paramFinder.findRequiredView(paramObject, R.id.checkbox, "field 'mCheckBox'"), R.id.checkbox, "field 'mCheckBox'"));
    }

    @Override
    public void unbind(T paramT) {
        paramT.mImageView = null;
        paramT.mCheckBox = null;
    }
}
