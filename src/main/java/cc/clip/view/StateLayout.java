/*
 * Relative layout that shows one of four states (loading, error, empty or content) by toggling
 * child visibility. container, errorView, progressBar and emptyView are not set here;
 * StateRelativeLayout_ binds them after inflation, and every method needs them. The three
 * non-content states hide every direct child, then show container with one indicator. showContent
 * does the reverse.
 */
package cc.clip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateLayout extends RelativeLayout {

    View container;
    ErrorLayout errorView;
    ProgressBar progressBar;
    TextView emptyView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public StateLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void showLoading() {
        // Hides every direct child, container included, so the lines below must show container
        // again; the order matters.
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(View.GONE);
        }

        container.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showError(int errorStringResId, OnClickListener retryClickListener) {
        // The text and listener are set before the panel becomes visible.
        errorView.setRetryListener(retryClickListener);
        errorView.setErrorText(errorStringResId);

        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(View.GONE);
        }

        container.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty(int emptyStringResId) {
        this.showEmpty(this.getContext().getString(emptyStringResId));
    }

    public void showEmpty(String emptyString) {
        emptyView.setText(emptyString);

        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(View.GONE);
        }

        container.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Makes every direct child visible, container included, which is why container is hidden
        // again right after.
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setVisibility(View.VISIBLE);
        }

        container.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public final boolean isLoading() {
        // Among the show methods, only showLoading makes the progress bar visible, so after a show
        // call this tells whether loading was the last state applied.
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
