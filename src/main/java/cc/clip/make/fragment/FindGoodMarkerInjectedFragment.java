/*
 * Connects FindGoodMarkerFragment to its arguments and decides how its work is run. onCreate
 * copies the material and the product type from the argument bundle into the inherited fields
 * before the base onCreate runs. startSearch hands the base search to org.a.a.a_2.a under the
 * "find_marker" tag, the same string the base onDestroy passes to that class. notifyResults and
 * notifyFinished post their base versions to the main looper. FindGoodMarkerBuilder writes the
 * arguments under the keys that onCreate reads.
 */
package cc.clip.make.fragment;

public final class FindGoodMarkerInjectedFragment extends FindGoodMarkerFragment implements org.a.a.b.a_2 {

    private final org.a.a.b.c_2 helper = new org.a.a.b.c_2();
    private android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private android.view.View view;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        org.a.a.b.c_2 previousHelper = org.a.a.b.c_2.a(helper);
        android.os.Bundle extras_ = getArguments();
        // Keys must match those written by FindGoodMarkerBuilder; a missing key leaves the field
        // unchanged.
        if (extras_ != null) {
            if (extras_.containsKey("mMaterial")) {
                material = (cc.clip.make.model.ConvertMaterial) extras_.getSerializable("mMaterial");
            }
            if (extras_.containsKey("mProduct")) {
                productType = (cc.clip.product.model.ProductType) extras_.getSerializable("mProduct");
            }
        }
        // Runs after the fields are filled, so on recreation the base onCreate can replace
        // material with its saved copy.
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousHelper);
    }

    public static final class FindGoodMarkerBuilder extends org.a.a.a.c_2<FindGoodMarkerBuilder, FindGoodMarkerFragment> {
        public final FindGoodMarkerFragment build() {
            FindGoodMarkerInjectedFragment fragment_ = new FindGoodMarkerInjectedFragment();
            // Fragment arguments are kept across recreation, so onCreate can read them again after
            // a restore.
            fragment_.setArguments(a);
            return fragment_;
        }

        public final FindGoodMarkerBuilder withMaterial(cc.clip.make.model.ConvertMaterial material) {
            a.putSerializable("mMaterial", material);
            return this;
        }

        public final FindGoodMarkerBuilder withProductType(cc.clip.product.model.ProductType productType) {
            a.putSerializable("mProduct", productType);
            return this;
        }
    }

    @Override
    public final android.view.View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The base class does not override onCreateView, so this is the Fragment default and view
        // stays null.
        view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public final void onDestroyView() {
        view = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.a(this);
    }

    @Override
    public final void notifyFinished() {
        // Posting delays the attach check in the base notifyFinished until the runnable runs on
        // the main thread, after any notifyResults posted earlier.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                FindGoodMarkerInjectedFragment.super.notifyFinished();
            }
        });
    }

    @Override
    public final void notifyResults() {
        // The base takes and clears the list only when the runnable runs, so thumbnails appended
        // after posting go out in this batch, and a later runnable may deliver an empty list.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                FindGoodMarkerInjectedFragment.super.notifyResults();
            }
        });
    }

    @Override
    public final void startSearch() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("find_marker", "") {
            @Override
            public final void a() {
                try {
                    FindGoodMarkerInjectedFragment.super.startSearch();
                } catch (Throwable e) {
                    // Any throwable from the search is passed to the default uncaught exception
                    // handler together with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
