/*
 * Inflates R.layout.view_error into ErrorLayout and binds titleView and retryButton by id through
 * the AndroidAnnotations view-change notifier. Each constructor registers this view with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to assign the fields.
 */
package cc.clip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import cc.clip.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorView_ extends ErrorLayout implements HasViews, OnViewChangedListener
{
    private boolean initialized = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public ErrorView_(Context context) {
        super(context);
        init();
    }

    public ErrorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps the layout from being inflated twice, which would add a second copy of
        // the children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_error, this);
            // Must follow inflate, so that findViewById in onViewChanged can see the new children.
            viewHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Installing viewHelper as the current notifier makes the static register call add this
        // view to viewHelper. The previous notifier is then restored.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.errorTitle);
        retryButton = (Button) hasViews.findViewById(R.id.retryBtn);
    }
}
