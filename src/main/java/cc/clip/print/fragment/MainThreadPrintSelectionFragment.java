/*
 * Subclass that PrintSelectionFragment.newInstance actually creates. It reroutes showProgress,
 * dismissProgress and notifyListener through a main-looper Handler, so the superclass versions run
 * later on the main thread. It hands createCart to org.a.a.a_2.a, wrapped so any Throwable reaches
 * the thread's default uncaught handler. It also keeps the view returned by onCreateView so
 * findViewById can search it.
 */
package cc.clip.print.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MainThreadPrintSelectionFragment extends PrintSelectionFragment implements org.a.a.b.a_2 {

    private View view;

    private final org.a.a.b.c_2 helper = new org.a.a.b.c_2();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs between these two static calls, with the first call's
        // return value passed back to the second.
        org.a.a.b.c_2 savedHelper = org.a.a.b.c_2.a(helper);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(savedHelper);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no view is held.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public final void onDestroyView() {
        view = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.a(this);
    }

    @Override
    public final void showProgress() {
        // The detach checks inside the superclass method happen when the posted task runs, not
        // when it is posted.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrintSelectionFragment.super.showProgress();
            }
        });
    }

    @Override
    public final void dismissProgress() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrintSelectionFragment.super.dismissProgress();
            }
        });
    }

    @Override
    public final void notifyListener() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPrintSelectionFragment.super.notifyListener();
            }
        });
    }

    @Override
    public final void createCart() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
            @Override
            public final void a() {
                try {
                    MainThreadPrintSelectionFragment.super.createCart();
                } catch (Throwable t) {
                    // Any failure from the superclass createCart, including Errors it does not
                    // catch itself, is passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
