/*
 * Shows each Integer item in a swatch view, reusing recycled rows.
 */
package cc.clip.make.edit.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.clip.make.edit.text.view.CheckableSwatchView;
import cc.clip.make.edit.text.view.ColorSwatchView_;

public final class FontSizeAdapter extends ArrayAdapter<Integer> {

    public FontSizeAdapter(final Context context) {
        // Resource id 0 is unused; getView creates its views itself.
        super(context, 0);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        CheckableSwatchView view = (CheckableSwatchView) convertView;

        // Pick up the object
        int item = getItem(position).intValue();

        if (convertView == null) {
            // New rows come from ColorSwatchView_.create and are used as CheckableSwatchView, the
            // same type the convertView cast expects.
            view = ColorSwatchView_.create(getContext());
        }

        // Set the values
        view.setValues(item);

        return view;
    }
}
