/*
 * Supplies one FontItemView per Font in the list, reusing recycled rows.
 */
package cc.clip.make.edit.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.clip.make.edit.text.view.FontItemView;
import cc.clip.make.edit.text.view.FontItemView_;
import cc.clip.make.model.Font;

public final class FontAdapter extends ArrayAdapter<Font> {

    public FontAdapter(final Context context) {
        // Resource id 0 is never inflated because getView below builds its own views.
        super(context, 0);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        FontItemView view = (FontItemView) convertView;

        // Pick up the object
        Font item = getItem(position);

        // A recycled row is kept and only refilled; a new view is created only when none is
        // offered.
        if (convertView == null) {
            view = FontItemView_.create(getContext());
        }

        // Set the values
        view.setValues(item);

        return view;
    }
}
