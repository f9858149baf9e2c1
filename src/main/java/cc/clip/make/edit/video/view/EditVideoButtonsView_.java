/*
 * Builds the concrete button row, which inflates its own layout and binds its views to the base
 * class fields. Each constructor runs the base constructor, which reads the theme attributes when
 * they are given, and then init. Later, onFinishInflate inflates view_edit_video_buttons into this
 * view once and passes this view to viewNotifier.a. The a(a_2) method looks up each view by id,
 * attaches click listeners that route to the base selection logic and listener, picks dark or
 * light icons from the theme, sets the label colors and clears selection.
 */
package cc.clip.make.edit.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class EditVideoButtonsView_
        extends BaseEditVideoButtonsView
        implements a_2, b_2 {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean inflated = false;

    /**
     * One instance per view, used by both init and onFinishInflate.
     */
    private final c_2 viewNotifier = new c_2();

    public EditVideoButtonsView_(Context context) {
        super(context);
        init();
    }

    public EditVideoButtonsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditVideoButtonsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public final void onFinishInflate()
    {
        // Only the first call inflates; super.onFinishInflate still runs on every call.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_edit_video_buttons, this);
            // Called after inflate, when the child views with the ids looked up in a(a_2) are
            // already inside this view.
            viewNotifier.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Passes viewNotifier to the static c_2.a and keeps the return value, hands this view to
        // c_2.a, then passes the kept value back to c_2.a; the three calls depend on this order.
        c_2 previousNotifier = c_2.a(viewNotifier);
        c_2.a((b_2) this);
        c_2.a(previousNotifier);
    }

    // Binds the inflated views, wires the click listeners and applies the theme.
    @Override
    public final void a(a_2 viewFinder) {
        // Each lookup may return null if the layout lacks the id; only the listener wiring below
        // checks for that.
        setTermLayout = ((RelativeLayout) viewFinder.findViewById(R.id.set_term));
        photoImage = ((ImageView) viewFinder.findViewById(R.id.select_photo_image));
        addTextText = ((TextView) viewFinder.findViewById(R.id.add_text_text));
        durationImage = ((ImageView) viewFinder.findViewById(R.id.edit_video_duration_image));
        textImage = ((ImageView) viewFinder.findViewById(R.id.add_text_image));
        photoText = ((TextView) viewFinder.findViewById(R.id.select_photo_text));
        bgmText = ((TextView) viewFinder.findViewById(R.id.edit_bgm_text));
        termImage = ((ImageView) viewFinder.findViewById(R.id.set_term_image));
        selectPhotoLayout = ((RelativeLayout) viewFinder.findViewById(R.id.select_photo));
        durationText = ((TextView) viewFinder.findViewById(R.id.edit_video_duration_text));
        addTextLayout = ((RelativeLayout) viewFinder.findViewById(R.id.add_text));
        bgmImage = ((ImageView) viewFinder.findViewById(R.id.edit_bgm_image));
        termText = ((TextView) viewFinder.findViewById(R.id.set_term_text));
        if (termImage != null) {
            // Repeats the single-selection check of clickBgm for the term image, because the base
            // class has no matching click method for it.
            termImage.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 BaseEditVideoButtonsView buttons = EditVideoButtonsView_.this;
                                                 if (buttons.singleSelection && buttons.termImage.isSelected()) {
                                                     return;
                                                 }
                                                 if (buttons.singleSelection) {
                                                     buttons.selectButton(buttons.termImage);
                                                 }
                                                 buttons.listener.onTermClicked();
                                             }
                                         }
            );
        }
        if (textImage != null) {
            // Text taps call the listener directly with no single-selection check, so they neither
            // change the selected state nor are blocked by it.
            textImage.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 EditVideoButtonsView_.this.listener.onTextClicked();
                                             }
                                         }
            );
        }
        // Music and duration taps go through the base class methods, which apply the
        // single-selection rule.
        if (bgmImage != null) {
            bgmImage.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                EditVideoButtonsView_.this.clickBgm();
                                            }
                                        }
            );
        }
        if (photoImage != null) {
            photoImage.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View view) {
                                                  BaseEditVideoButtonsView buttons = EditVideoButtonsView_.this;
                                                  if (buttons.singleSelection && buttons.photoImage.isSelected()) {
                                                      return;
                                                  }
                                                  if (buttons.singleSelection) {
                                                      buttons.selectButton(buttons.photoImage);
                                                  }
                                                  buttons.listener.onPhotoClicked();
                                              }
                                          }
            );
        }
        if (durationImage != null) {
            durationImage.setOnClickListener(new View.OnClickListener() {
                                                 public void onClick(View view) {
                                                     EditVideoButtonsView_.this.clickDuration();
                                                 }
                                             }
            );
        }
        // The theme is already set by the base constructor, which runs before inflation. DARK
        // picks the dark drawable, while LIGHT and any other value fall through to the light one.
        int duration;
        switch (theme) {
            default:
            case LIGHT:
                duration = R.drawable.btn_edit_duration_light;
                break;
            case DARK:
                duration = R.drawable.btn_edit_duration_dark;
                break;
        }
        // From here on the views are dereferenced without null checks, so the layout must contain
        // every id looked up above.
        durationImage.setImageResource(duration);
        int bgm;
        switch (theme) {
            default:
            case LIGHT:
                bgm = R.drawable.btn_edit_bgm_light;
                break;
            case DARK:
                bgm = R.drawable.btn_edit_bgm_dark;
                break;
        }
        bgmImage.setImageResource(bgm);
        int photo;
        switch (theme) {
            default:
            case LIGHT:
                photo = R.drawable.btn_edit_photo_light;
                break;
            case DARK:
                photo = R.drawable.btn_edit_photo_dark;
                break;
        }
        photoImage.setImageResource(photo);
        int text;
        switch (theme) {
            default:
            case LIGHT:
                text = R.drawable.btn_edit_text_light;
                break;
            case DARK:
                text = R.drawable.btn_edit_text_dark;
                break;
        }
        textImage.setImageResource(text);
        int term;
        switch (theme) {
            default:
            case LIGHT:
                term = R.drawable.btn_edit_term_light;
                break;
            case DARK:
                term = R.drawable.btn_edit_term_dark;
                break;
        }
        termImage.setImageResource(term);
        // getTextColor ignores the theme, so all five labels get white.
        durationText.setTextColor(ButtonTheme.getTextColor());
        bgmText.setTextColor(ButtonTheme.getTextColor());
        photoText.setTextColor(ButtonTheme.getTextColor());
        addTextText.setTextColor(ButtonTheme.getTextColor());
        termText.setTextColor(ButtonTheme.getTextColor());
        // Starts these views unselected, so the first tap on a button in single-selection mode is
        // not treated as a repeat tap.
        durationImage.setSelected(false);
        bgmImage.setSelected(false);
        selectPhotoLayout.setSelected(false);
        textImage.setSelected(false);
        termImage.setSelected(false);
    }
}
