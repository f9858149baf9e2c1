/*
 * Switches a template grid screen between four exclusive states: error, waiting spinner, download
 * progress and the grid itself. Each show method makes exactly one of errorView, grid,
 * waitProgress and downloadingView visible and hides the other three. loadingProgress is never
 * hidden here; setProgressMax and incrementProgress drive it. The view fields stay null until a
 * subclass such as CategoryView_ binds them from its layout, so these methods need that binding
 * first.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.clip.make.select.template.model.Template;
import cc.clip.view.ErrorLayout;

public class CategoryGridView extends RelativeLayout {
    ProgressBar loadingProgress;

    LinearLayout downloadingView;

    ProgressBar waitProgress;

    public GridView grid;

    ErrorLayout errorView;

    /**
     * Read by the grid item click handler in CategoryView_; while null, template clicks are
     * ignored.
     */
    public OnTemplateClickCallback templateClickCallback;

    public CategoryGridView(Context context) {
        super(context);
    }

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGridSelection(int position) {
        grid.smoothScrollToPosition(position);
    }

    /**
     * Resets progress to 0 so a new run starts from an empty bar; with max 5, five
     * incrementProgress calls fill it.
     */
    public void setProgressMax(final int max) {
        loadingProgress.setMax(max);
        loadingProgress.setProgress(0);
    }

    public void incrementProgress() {
        loadingProgress.incrementProgressBy(1);
    }

    public void showError(int errorTextResId, final View.OnClickListener listener) {
        // A null listener keeps whatever retry listener an earlier call set.
        if (listener != null) {
            errorView.setRetryListener(listener);
        }

        errorView.setErrorText(errorTextResId);
        errorView.setVisibility(VISIBLE);

        grid.setVisibility(GONE);
        waitProgress.setVisibility(GONE);
        downloadingView.setVisibility(GONE);
    }

    public void showWait() {
        errorView.setVisibility(GONE);

        grid.setVisibility(GONE);
        waitProgress.setVisibility(VISIBLE);
        downloadingView.setVisibility(GONE);
    }

    public void showDownloading() {
        errorView.setVisibility(GONE);

        grid.setVisibility(GONE);
        waitProgress.setVisibility(GONE);
        downloadingView.setVisibility(VISIBLE);
    }

    public void showGrid() {
        errorView.setVisibility(GONE);

        grid.setVisibility(VISIBLE);
        waitProgress.setVisibility(GONE);
        downloadingView.setVisibility(GONE);
    }

    public interface OnTemplateClickCallback {
        void onTemplateClick(Template template);
    }
}
