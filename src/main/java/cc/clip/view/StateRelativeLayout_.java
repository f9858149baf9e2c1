/*
 * StateLayout that inflates R.layout.view_state_relative into itself on the first onFinishInflate,
 * binds the four state views by id, and runs every show method on the main thread. Each override
 * posts a Runnable to a main-looper Handler, and that Runnable calls the StateLayout version.
 * Callers may therefore use any thread, but the change happens later, in posting order, so the
 * last call made wins. isLoading is not overridden, so right after a show call it still reflects
 * the earlier state.
 */
package cc.clip.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.clip.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StateRelativeLayout_ extends StateLayout implements HasViews, OnViewChangedListener
{
    private boolean initialized = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public StateRelativeLayout_(Context context) {
        super(context);
        init();
    }

    public StateRelativeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StateRelativeLayout_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a second onFinishInflate from adding the children twice.
        // notifyViewChanged then fills the fields from the new children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_state_relative, this);
            viewHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swapping in viewHelper makes the static register call add this view to it. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        container = hasViews.findViewById(R.id.stateLayout);
        errorView = (ErrorLayout) hasViews.findViewById(R.id.error);
        // progress and empty are platform ids, so the layout must use android:id/progress and
        // android:id/empty for these views.
        progressBar = (ProgressBar) hasViews.findViewById(android.R.id.progress);
        emptyView = (TextView) hasViews.findViewById(android.R.id.empty);
    }

    /**
     * Field initializers run before any constructor body, so the handler exists when the show
     * methods run. Passing the main looper means posts always run on the main thread, whichever
     * thread created the view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void showError(final int errorStringResId, final OnClickListener retryClickListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches StateLayout.showError. A plain call would hit
                // this override and post again without end.
                StateRelativeLayout_.super.showError(errorStringResId, retryClickListener);
            }
        });
    }

    @Override
    public final void showLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StateRelativeLayout_.super.showLoading();
            }
        });
    }

    @Override
    public final void showContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StateRelativeLayout_.super.showContent();
            }
        });
    }

    @Override
    public final void showEmpty(final int emptyStringResId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StateRelativeLayout_.super.showEmpty(emptyStringResId);
            }
        });
    }

    @Override
    public final void showEmpty(final String emptyString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StateRelativeLayout_.super.showEmpty(emptyString);
            }
        });
    }
}
