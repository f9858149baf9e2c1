/*
 * Concrete CategoryGridView that inflates view_category, binds the progress bars, downloading
 * view, grid and error layout, and passes clicked grid items as Template objects to
 * templateClickCallback. Every state and progress method is overridden to post the parent's
 * version to a main-looper Handler, so background threads may call them. The change then happens
 * later, in the order the calls were posted. setGridSelection is not overridden and still runs on
 * the caller's thread.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cc.clip.R;
import cc.clip.make.select.template.model.Template;
import cc.clip.view.ErrorLayout;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class CategoryView_ extends CategoryGridView implements a_2, b_2 {

    private boolean initialized = false;
    private final c_2 injectorHelper = new c_2();

    /**
     * Bound to the main looper so posted UI changes run on the UI thread, whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CategoryView_(Context context) {
        super(context);
        registerInjection();
    }

    public CategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerInjection();
    }

    public CategoryView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerInjection();
    }

    @Override
    public final void onFinishInflate() {
        // Inflates and binds only once, even if onFinishInflate runs again.
        if(!(initialized)) {
            initialized = true;
            inflate(getContext(), R.layout.view_category, this);
            injectorHelper.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void registerInjection() {
        c_2 injectorHelper = c_2.a(this.injectorHelper);
        c_2.a((b_2) this);
        c_2.a(injectorHelper);
    }

    @Override
    public final void a(a_2 view) {
        loadingProgress = (ProgressBar)view.findViewById(android.R.id.progress);
        downloadingView = (LinearLayout)view.findViewById(R.id.downloading_progress_view);
        waitProgress = (ProgressBar)view.findViewById(R.id.wait_progress);
        grid = (GridView)view.findViewById(R.id.grid);
        errorView = (ErrorLayout)view.findViewById(R.id.error);
        // If the layout has no view with the grid id, grid is null and item clicks are simply not
        // wired.
        if (grid != null) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryGridView gridView = CategoryView_.this;
                    // The adapter's items must be Template objects, since the item is cast without
                    // a check.
                    Template template = (Template)parent.getAdapter().getItem(position);
                    if (gridView.templateClickCallback != null) {
                        gridView.templateClickCallback.onTemplateClick(template);
                    }
                }
            });
        }
    }

    @Override
    public final void showWait() {
        // Even a call from the main thread is deferred to a later message, so the view has not
        // changed yet when this returns.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CategoryView_.super.showWait();
            }
        });
    }

    @Override
    public final void showDownloading() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CategoryView_.super.showDownloading();
            }
        });
    }

    @Override
    public final void showGrid() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CategoryView_.super.showGrid();
            }
        });
    }

    @Override
    public final void setProgressMax(final int max) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // max is final so the posted Runnable can still read it after this method returns.
                CategoryView_.super.setProgressMax(max);
            }
        });
    }

    @Override
    public final void incrementProgress() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CategoryView_.super.incrementProgress();
            }
        });
    }

    @Override
    public final void showError(final int errorTextResId, final View.OnClickListener listener) {
        // Both arguments are captured as is; a null listener still reaches the parent, which then
        // keeps the earlier retry listener.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                CategoryView_.super.showError(errorTextResId, listener);
            }
        });
    }
}
