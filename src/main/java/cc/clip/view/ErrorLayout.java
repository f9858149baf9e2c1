/*
 * Error panel with a message and an optional retry button. titleView and retryButton are not set
 * here; ErrorView_ binds them after inflation, and both methods need that binding to have happened
 * first.
 */
package cc.clip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ErrorLayout extends RelativeLayout {

    TextView titleView;
    Button retryButton;

    public ErrorLayout(Context context) {
        super(context);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setErrorText(int resId) {
        titleView.setText(this.getContext().getString(resId));
    }

    public final void setRetryListener(OnClickListener listener) {
        // A null listener hides the button, so callers pass null when no retry is offered.
        retryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        retryButton.setOnClickListener(listener);
    }
}
