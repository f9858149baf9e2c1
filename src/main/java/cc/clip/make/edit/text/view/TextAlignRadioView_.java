/*
 * Builds the alignment button row: onFinishInflate inflates view_text_align_radio into this view
 * once, and the override of a binds the three buttons by id, sends each button's click to the
 * matching select method, and sets the row's orientation and background. No button is selected at
 * this point; the owner has to call one of the select methods to set an initial state.
 */
package cc.clip.make.edit.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class TextAlignRadioView_ extends TextAlignRadioGroup implements a_2, b_2 {
    private boolean inflated = false;
    private final c_2 helper = new c_2();

    public TextAlignRadioView_(Context context) {
        super(context);
        initHelpers();
    }

    public TextAlignRadioView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers();
    }

    public TextAlignRadioView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelpers();
    }

    // Registers this view for the view-injection callback while this view's notifier is active
    private void initHelpers() {
        c_2 before = c_2.a(this.helper);
        c_2.a((b_2) this);
        c_2.a(before);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate is reached more
        // than once.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_text_align_radio, this);
            this.helper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(a_2 finder) {
        // The select methods use all three buttons without null checks, so the layout must declare
        // all three ids even though listeners are attached only to the buttons found.
        this.leftButton = (LinearLayout) finder.findViewById(R.id.indent_left);
        this.centerButton = (LinearLayout) finder.findViewById(R.id.indent_center);
        this.rightButton = (LinearLayout) finder.findViewById(R.id.indent_right);
        if (this.centerButton != null) {
            this.centerButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TextAlignRadioView_.this.selectCenter();
                }
            });
        }
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TextAlignRadioView_.this.selectLeft();
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TextAlignRadioView_.this.selectRight();
                }
            });
        }
        // Set after inflation, so these replace any orientation or background given in XML
        // attributes for this view.
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.rectangle_line_gray);
    }
}
