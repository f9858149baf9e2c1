/*
 * Inflates the preview buttons layout into this view and binds its children to the parent class's
 * fields and Callback. Each constructor runs init, which registers this view as a listener on its
 * own OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires the notifier,
 * and onViewChanged then looks up the child views and attaches click listeners. Every listener
 * reads the callback field at click time, so setCallback works before or after inflation, and
 * clicks made while no callback is set are ignored.
 */
package cc.clip.make.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cc.clip.R;
import cc.clip.product.model.VideoBook;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoBookPreviewButtonsView_ extends VideoBookPreviewButtonsView
		implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    
    public VideoBookPreviewButtonsView_(Context context) {
        super(context);
        init();
    }

    public VideoBookPreviewButtonsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoBookPreviewButtonsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        {
            // The flag is set before inflating, so a repeat call skips both the inflation and the
            // notification, while super.onFinishInflate still runs on every call.
            if ( !inflated ) {
                inflated  =  true;
                inflate(getContext(), R.layout.view_videobook_preview_buttons, this);
                // Triggers onViewChanged on this view, which fills the button fields; before this
                // point they are null.
                viewNotifier.notifyViewChanged((HasViews)  this);
            }
        }
        super.onFinishInflate();
    }

    // Registers this view with its own notifier so it receives the inflated views
    private void init() {
        // viewNotifier becomes the current notifier only for the registration, and the previous
        // one is then put back. The registration therefore lands on viewNotifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    /**
     * Looks up each child by id; any view missing from the layout comes back null and is skipped,
     * so it gets no listener. The four colour swatches all route to onCoverColorSelected, each
     * passing its own CoverColor.
     */
    @Override
    public final void onViewChanged(HasViews view) {
        // This is the view whose measured height getHeadBarHeight returns.
        buttonsContainer  = view.findViewById(R.id.buttons_container);
        rightEditButton  = (Button) view.findViewById(R.id.right_edit_video);
        editCoverButton  = (Button) view.findViewById(R.id.edit_cover);
        leftEditButton  = (Button) view.findViewById(R.id.left_edit_video);
        if (rightEditButton != null) {
            rightEditButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // The field is read at click time rather than captured, so a callback set
                    // after inflation still receives the event.
                    if (callback != null) {
                        callback.onEditRightVideo();
                    }
                }
            });
        }
        View greenView  = view.findViewById(R.id.green);
        if (greenView != null) {
            greenView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onCoverColorSelected(VideoBook.CoverColor.GREEN);
                    }
                }
            });
        }
        View blueView  = view.findViewById(R.id.blue);
        if (blueView != null) {
            blueView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onCoverColorSelected(VideoBook.CoverColor.BLUE);
                    }
                }
            });
        }
        if (editCoverButton != null) {
            editCoverButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onEditCover();
                    }
                }
            });
        }
        View cancelView  = view.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        View orderView  = view.findViewById(R.id.order);
        if (orderView != null) {
            orderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onOrder();
                    }
                }
            });
        }
        View whiteView  = view.findViewById(R.id.white);
        if (whiteView != null) {
            whiteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onCoverColorSelected(VideoBook.CoverColor.WHITE);
                    }
                }
            });
        }
        if (leftEditButton != null) {
            leftEditButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onEditLeftVideo();
                    }
                }
            });
        }
        View purpleView  = view.findViewById(R.id.purple);
        if (purpleView != null) {
            purpleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    if (callback != null) {
                        callback.onCoverColorSelected(VideoBook.CoverColor.PURPLE);
                    }
                }
            });
        }

    }

}
