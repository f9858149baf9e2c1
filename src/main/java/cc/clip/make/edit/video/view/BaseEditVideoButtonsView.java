/*
 * Hosts a row of edit buttons (duration, music, photo, text, term) that report taps to one
 * OnButtonClickListener. The constructors that take attributes read a theme and a single-selection
 * flag from styleable attributes. In single-selection mode a tap marks its image selected and
 * clears the other four, and a repeat tap on the already selected image is ignored. The view
 * fields start null here, so they must be bound before any click or selection method runs.
 */
package cc.clip.make.edit.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.StyleableIds;

public class BaseEditVideoButtonsView extends LinearLayout {

    public RelativeLayout selectPhotoLayout;
    public RelativeLayout setTermLayout;
    public RelativeLayout addTextLayout;
    public ImageView durationImage;
    public ImageView bgmImage;
    public ImageView photoImage;
    public ImageView textImage;
    ImageView termImage;
    TextView durationText;
    TextView bgmText;
    TextView photoText;
    TextView addTextText;
    TextView termText;
    /**
     * When true, a tap selects its image and clears the others, and a tap on the image that is
     * already selected is dropped without calling the listener.
     */
    public boolean singleSelection;
    ButtonTheme theme = ButtonTheme.DARK;
    public OnButtonClickListener listener;

    /**
     * Reads no attributes, so theme stays DARK and singleSelection stays false.
     */
    public BaseEditVideoButtonsView(Context context) {
        super(context);
    }

    public BaseEditVideoButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BaseEditVideoButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                StyleableIds.EditVideoButtonsViewStyles.EditVideoButtonsView,
                0, 0);
        // The stored int is used as a ButtonTheme ordinal: 0 gives DARK, 1 gives LIGHT, and DARK
        // is the default when the attribute is unset.
        theme = ButtonTheme.values()[attributes.getInt(
                0,
                ButtonTheme.DARK.ordinal()
        )];
        singleSelection = attributes.getBoolean(1, false);
        // A TypedArray must be recycled after use, so no attribute may be read after this line.
        attributes.recycle();
    }

    public final void clickBgm() {
        // Returns before the listener is called, so repeat taps on the selected button produce no
        // event.
        if (singleSelection && bgmImage.isSelected()) {
            return;
        }
        if (singleSelection) {
            selectButton(bgmImage);
        }
        // Throws NullPointerException if no listener has been assigned.
        listener.onBgmClicked();
    }

    public final void clickDuration() {
        if (singleSelection && durationImage.isSelected()) {
            return;
        }
        if (singleSelection) {
            selectButton(durationImage);
        }
        listener.onDurationClicked();
    }

    /**
     * Clears all five images first so that at most one stays selected; all five must already be
     * bound.
     */
    final void selectButton(ImageView image) {
        durationImage.setSelected(false);
        bgmImage.setSelected(false);
        photoImage.setSelected(false);
        textImage.setSelected(false);
        termImage.setSelected(false);
        image.setSelected(true);
    }

    enum ButtonTheme {
        DARK,
        LIGHT;

        /**
         * Static and constant, so both themes get white text.
         */
        public static int getTextColor() {
            return Color.WHITE;
        }
    }

    public interface OnButtonClickListener {
        void onDurationClicked();

        void onBgmClicked();

        void onTermClicked();

        void onTextClicked();

        void onPhotoClicked();
    }
}
