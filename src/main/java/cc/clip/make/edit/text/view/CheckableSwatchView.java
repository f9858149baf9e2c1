/*
 * A palette swatch that fills one image with a color and shows a second image as the check marker,
 * so adapter views that look for Checkable can drive its selection. Both image fields start null
 * here; a subclass must fill them before setColor, setValues or a state change runs.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CheckableSwatchView extends RelativeLayout implements Checkable {
    ImageView colorImage;
    private boolean checked;
    ImageView selectedImage;

    public CheckableSwatchView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change touches the marker, so repeated setChecked calls with the same value
        // do no view work.
        if (this.checked != checked) {
            this.checked = checked;
            // INVISIBLE rather than GONE keeps the marker's space, so checking a swatch does not
            // change its size.
            selectedImage.setVisibility(this.checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setColor(int color) {
        colorImage.setBackgroundColor(color);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setValues(int color) {
        colorImage.setBackgroundColor(color);
    }
}
