/*
 * Extends the text face fragment so that createTextFace is handed to org.a.a.a_2.a as a task named
 * create_text_face. notifyCallback runs the parent version through a main-looper Handler, whatever
 * thread calls it. The card arrives through the arguments bundle filled by FragmentBuilder_.
 */
package cc.clip.make.edit.textface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.product.model.BusinessCard;

import org.a.a.b.c_2;

public final class BusinessCardTextFaceFragmentImpl extends BusinessCardTextFaceFragment
        implements org.a.a.b.a_2 {
    private final c_2 helper = new c_2();
    private View rootView;

    @Override
    public final void notifyCallback() {
        // Posting to the main looper makes the activity's callbacks run on the main thread, even
        // when the build finishes on another thread.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                BusinessCardTextFaceFragmentImpl.super.notifyCallback();
            }
        });
    }

    @Override
    public final void createTextFace() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("create_text_face", "") {
            @Override
            public final void a() {
                // Any throwable from the parent build, including the unexpected errors it
                // rethrows, is passed to the default uncaught exception handler for the current
                // thread.
                try {
                    BusinessCardTextFaceFragmentImpl.super.createTextFace();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    public static BusinessCardTextFaceFragmentImpl.FragmentBuilder_ newBuilder() {
        return new BusinessCardTextFaceFragmentImpl.FragmentBuilder_();
    }

    /**
     * Bound to the main looper, whatever thread creates the fragment.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c_2 localActivityComponentHelper = c_2.a(this.helper);
        Bundle localBundle = getArguments();
        // Arguments are read before super.onCreate, so after recreation the card restored from
        // saved state replaces the argument value.
        if ((localBundle != null) &&
                (localBundle.containsKey("mBusinessCard"))) {
            this.businessCard = ((BusinessCard)localBundle.getSerializable("mBusinessCard"));
        }
        super.onCreate(savedInstanceState);
        c_2.a(localActivityComponentHelper);
    }

    @Override
    public final View findViewById(int paramInt) {
        // Null before onCreateView and after onDestroyView.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(paramInt);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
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
        this.helper.a(this);
    }

    public static final class FragmentBuilder_
            extends org.a.a.a.c_2<FragmentBuilder_, BusinessCardTextFaceFragment> {
        /**
         * The new fragment takes the builder's bundle as its arguments, so setBusinessCard must be
         * called before this for onCreate to find mBusinessCard.
         */
        public final BusinessCardTextFaceFragment a() {
            BusinessCardTextFaceFragmentImpl fragment = new BusinessCardTextFaceFragmentImpl();
            fragment.setArguments(a);
            return fragment;
        }

        public final FragmentBuilder_ setBusinessCard(BusinessCard businessCard) {
            this.a.putSerializable("mBusinessCard", businessCard);
            return this;
        }
    }
}
