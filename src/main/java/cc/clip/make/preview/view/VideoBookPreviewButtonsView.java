/*
 * Holds the preview screen's edit buttons and a Callback for the actions they trigger. The view
 * fields start out null and are filled by VideoBookPreviewButtonsView_ once it has inflated its
 * layout, so showEditCover, hideEditButtons and getHeadBarHeight depend on that inflation having
 * run first. setCallback keeps a single Callback, and a later call replaces the earlier one.
 */
package cc.clip.make.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cc.clip.product.model.VideoBook;

public class VideoBookPreviewButtonsView extends RelativeLayout {

    public Button leftEditButton;

    public Button rightEditButton;

    Button editCoverButton;

    Callback callback;

    View buttonsContainer;

    public VideoBookPreviewButtonsView(Context context) {
        super(context);
    }

    public VideoBookPreviewButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBookPreviewButtonsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void showEditCover() {
        editCoverButton.setVisibility(VISIBLE);
    }

    public final void hideEditButtons() {
        editCoverButton.setVisibility(GONE);
        leftEditButton.setVisibility(GONE);
        rightEditButton.setVisibility(GONE);
    }

    /**
     * Returns 0 until the container has gone through a measure pass, because getMeasuredHeight
     * reports the size from the last measure.
     */
    public int getHeadBarHeight() {
        return buttonsContainer.getMeasuredHeight();
    }

    /**
     * Events raised by the button clicks. onCoverColorSelected receives the colour of the swatch
     * that was tapped.
     */
    public interface Callback {

        void onOrder();

        void onCancel();

        void onEditLeftVideo();

        void onEditRightVideo();

        void onEditCover();

        void onCoverColorSelected(VideoBook.CoverColor color);

    }

}
