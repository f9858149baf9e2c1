/*
 * A row of three alignment buttons that acts like a radio group: each select method marks exactly
 * one of left, center or right as selected and then tells the optional Listener. The button fields
 * are left null here and are bound by TextAlignRadioView_, which also routes their clicks to the
 * select methods.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TextAlignRadioGroup extends LinearLayout {
    LinearLayout centerButton;
    LinearLayout leftButton;
    Listener listener;
    LinearLayout rightButton;

    public interface Listener {
        void onCenterSelected();

        void onLeftSelected();

        void onRightSelected();
    }

    public TextAlignRadioGroup(Context context) {
        super(context);
    }

    public TextAlignRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextAlignRadioGroup(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Calling a select method from code also fires the listener, just as a click does.
     */
    public final void selectLeft() {
        this.leftButton.setSelected(true);
        this.centerButton.setSelected(false);
        this.rightButton.setSelected(false);
        // The listener is optional, so a null listener only skips the notification; the selection
        // state still changes.
        if (this.listener != null) {
            this.listener.onLeftSelected();
        }
    }

    public final void selectCenter() {
        this.leftButton.setSelected(false);
        this.centerButton.setSelected(true);
        this.rightButton.setSelected(false);
        if (this.listener != null) {
            this.listener.onCenterSelected();
        }
    }

    public final void selectRight() {
        this.leftButton.setSelected(false);
        this.centerButton.setSelected(false);
        this.rightButton.setSelected(true);
        if (this.listener != null) {
            this.listener.onRightSelected();
        }
    }
}
