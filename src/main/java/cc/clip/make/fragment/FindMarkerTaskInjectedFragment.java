/*
 * Connects FindMarkerTaskFragment to its arguments and decides how its work is run. onCreate reads
 * the template, product type and media from the argument bundle before calling the base onCreate,
 * which is where analyzeMedia starts, so the analysis sees these values. analyzeMedia hands the
 * base analysis to org.a.a.a_2.a. showProgress, dismissProgress and reportResult post their base
 * versions to the main looper. FindMarkerTaskBuilder, reached through builder(), stores the media
 * as a Parcelable and the other two values as Serializable, under the keys that onCreate reads.
 */
package cc.clip.make.fragment;

public final class FindMarkerTaskInjectedFragment extends FindMarkerTaskFragment implements org.a.a.b.a_2 {

    private final org.a.a.b.c_2 delegate = new org.a.a.b.c_2();
    private android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private android.view.View rootView;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        org.a.a.b.c_2 parentHelper = org.a.a.b.c_2.a(delegate);
        android.os.Bundle extras_ = getArguments();
        if (extras_ != null) {
            // A missing key leaves the field null; analyzeMedia accepts a null template but
            // dereferences media and productType.
            if (extras_.containsKey("mTemplate")) {
                template = (cc.clip.make.select.template.model.Template) extras_.getSerializable("mTemplate");
            }
            if (extras_.containsKey("mProduct")) {
                productType = (cc.clip.product.model.ProductType) extras_.getSerializable("mProduct");
            }
            if (extras_.containsKey("mMedia")) {
                media = (cc.clip.make.model.Media) extras_.getParcelable("mMedia");
            }
        }
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(parentHelper);
    }

    public static final class FindMarkerTaskBuilder extends org.a.a.a.c_2<FindMarkerTaskBuilder, FindMarkerTaskFragment> {
        public final FindMarkerTaskFragment build() {
            FindMarkerTaskInjectedFragment fragment_ = new FindMarkerTaskInjectedFragment();
            // Arguments are kept across recreation, so onCreate can read them again after a
            // restore.
            fragment_.setArguments(a);
            return fragment_;
        }

        public final FindMarkerTaskBuilder withTemplate(cc.clip.make.select.template.model.Template template) {
            a.putSerializable("mTemplate", template);
            return this;
        }

        public final FindMarkerTaskBuilder withProductType(cc.clip.product.model.ProductType productType) {
            a.putSerializable("mProduct", productType);
            return this;
        }

        public final FindMarkerTaskBuilder withMedia(cc.clip.make.model.Media media) {
            a.putParcelable("mMedia", media);
            return this;
        }
    }

    /**
     * Callers chain withTemplate, withProductType and withMedia on this builder, then call
     * build().
     */
    public static FindMarkerTaskBuilder builder() {
        return new FindMarkerTaskBuilder();
    }

    @Override
    public final android.view.View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The base class does not override onCreateView, so this is the Fragment default and
        // rootView stays null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.a(this);
    }

    @Override
    public final void showProgress() {
        // The analysis may call this from any thread; the dialog is created only when the runnable
        // runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                FindMarkerTaskInjectedFragment.super.showProgress();
            }
        });
    }

    @Override
    public final void dismissProgress() {
        // Posted runnables run in order, so a dismiss posted after showProgress finds the dialog
        // that call opened.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                FindMarkerTaskInjectedFragment.super.dismissProgress();
            }
        });
    }

    @Override
    public final void reportResult() {
        // The called check in the base runs when each runnable runs, so two reports posted before
        // either runs still deliver only once.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                FindMarkerTaskInjectedFragment.super.reportResult();
            }
        });
    }

    @Override
    public final void analyzeMedia() {
        // The analysis is passed to org.a.a.a_2.a with empty strings, unlike the "find_marker" tag
        // used by the marker search.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
            @Override
            public final void a() {
                try {
                    FindMarkerTaskInjectedFragment.super.analyzeMedia();
                } catch (Throwable e) {
                    // By the time a throwable reaches this point, the base finally block has
                    // already set finished.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
