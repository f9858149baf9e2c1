/*
 * Concrete PrepareCoverFragment returned by newInstance. prepareImages is handed to org.a.a.a_2.a,
 * while showProgress, dismissProgress and notifyFinished are posted to the main looper, so dialog
 * and callback work runs on the UI thread in the order it was posted.
 */
package cc.clip.make.preview.thumbnail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class PrepareCoverFragmentImpl
        extends PrepareCoverFragment
        implements org.a.a.b.a_2
{
    private View rootView;
    private final org.a.a.b.c_2 lifecycleHelper = new org.a.a.b.c_2();
    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 previousHelper = org.a.a.b.c_2.a(lifecycleHelper);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousHelper);
    }

    public final android.view.View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.a(this);
    }

    @Override
    public final void showProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                PrepareCoverFragmentImpl.super.showProgress();
            }
        });
    }

    @Override
    public final void dismissProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                PrepareCoverFragmentImpl.super.dismissProgress();
            }
        });
    }

    @Override
    public final void notifyFinished() {
        // The called check runs inside the posted runnable, so when both prepareImages and onStart
        // post this, the two runs happen in turn on the main thread and only the first delivers
        // the callback.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                PrepareCoverFragmentImpl.super.notifyFinished();
            }
        });
    }

    @Override
    public final void prepareImages() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
            @Override
            public final void a() {
                try {
                    PrepareCoverFragmentImpl.super.prepareImages();
                } catch (Throwable e) {
                    // A Throwable escaping the base method past its ApiException and
                    // RuntimeException catches, such as an Error, goes to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
