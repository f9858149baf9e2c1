/*
 * Subclass built by PurchaseFragment.newInstance through FragmentBuilder_, which stores the
 * purchase in the arguments under mPurchase. onCreate reads it back into the purchase field.
 * notifyListener is posted to the main looper, and startDownload is handed to org.a.a.a_2.a with
 * any Throwable sent to the default uncaught exception handler.
 */
package cc.clip.print.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.a.a.h;

public final class MainThreadPurchaseFragment extends PurchaseFragment implements org.a.a.b.a_2 {

    private View view;

    private final org.a.a.b.c_2 helper = new org.a.a.b.c_2();

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 savedHelper = org.a.a.b.c_2.a(helper);
        // The purchase must be set before super.onCreate, because the superclass onCreate may
        // start the download, which reads purchase.g.
        Bundle bundle_ = getArguments();
        if (bundle_ != null) {
            if (bundle_.containsKey("mPurchase")) {
                // Without the mPurchase key the field stays null.
                purchase = (h) bundle_.getSerializable("mPurchase");
            }
        }
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(savedHelper);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null when no view is held, before onCreateView or after onDestroyView.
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
    public final void notifyListener() {
        // Posting delays delivery; the called flag is checked when the task runs, so a second
        // posted task delivers nothing.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                MainThreadPurchaseFragment.super.notifyListener();
            }
        });
    }

    @Override
    public final void startDownload() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
            @Override
            public final void a() {
                try {
                    MainThreadPurchaseFragment.super.startDownload();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    public static final class FragmentBuilder_ extends org.a.a.a.c_2<FragmentBuilder_, PurchaseFragment> {
        public final PurchaseFragment a() {
            MainThreadPurchaseFragment fragment = new MainThreadPurchaseFragment();
            // The builder's argument bundle, filled by purchase, becomes this fragment's
            // arguments.
            fragment.setArguments(a);
            return fragment;
        }

        public final FragmentBuilder_ purchase(h mPurchase) {
            // This key must match the one onCreate reads.
            a.putSerializable("mPurchase", mPurchase);
            return this;
        }
    }
}
