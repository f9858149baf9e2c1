/*
 * Runs PrepareVideoFragment's preparation through a task object and pushes its UI steps onto the
 * main thread. prepareVideo wraps the superclass method in a task passed to org.a.a.a_2.a, and any
 * Throwable from it goes to the default uncaught-exception handler. showProgress, hideProgress and
 * notifyCallback each post the superclass call to a main-looper Handler. As a result, the dialog
 * and the callback are touched on the main thread whichever thread runs the preparation, in the
 * order the calls were posted.
 */
package cc.clip.make.select.video.prepare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.a.a.b.c_2;

public final class MainThreadPrepareVideoFragment extends PrepareVideoFragment implements org.a.a.b.a_2 {

    private final c_2 injector =
            new c_2();
    /**
     * Bound to the main looper rather than to the thread that creates the fragment.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value c_2.a returns here is handed back to c_2.a right after super.onCreate, so the
        // pair surrounds the superclass onCreate, which itself starts prepareVideo.
        c_2 helper =
                c_2.a(injector);

        super.onCreate(savedInstanceState);

        c_2.a(helper);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since rootView is only held in
        // between.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                                   ViewGroup viewGroup, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup,
                savedInstanceState);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a(this);
    }

    @Override
    public final void showProgress() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrepareVideoFragment.super.showProgress();
            }
        });
    }

    @Override
    public final void notifyCallback() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrepareVideoFragment.super.notifyCallback();
            }
        });
    }

    @Override
    public final void hideProgress() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrepareVideoFragment.super.hideProgress();
            }
        });
    }

    @Override
    public final void prepareVideo() {
        class PrepareVideo_task extends org.a.a.a_2.a_3 {
            PrepareVideo_task() {
                super("", "");
            }

            @Override
            public final void a() {
                try {
                    MainThreadPrepareVideoFragment.super.prepareVideo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        org.a.a.a_2.a(new PrepareVideo_task());
    }
}
