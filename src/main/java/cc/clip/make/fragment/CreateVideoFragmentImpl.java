/*
 * Loads CreateVideoFragment's product and material from its arguments and assigns its methods to
 * threads. onCreate fills the fields before the base onCreate may call convert. convert runs
 * through BackgroundExecutor. The dialog, progress and finish methods are posted to a Handler on
 * the main looper, because convert and its progress listeners call them from the worker thread.
 * Posts run in the order they are made, so the dialog appears before progress updates, the relabel
 * precedes later progress, and the dismissal precedes the callback.
 */
package cc.clip.make.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.ProductType;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateVideoFragmentImpl extends CreateVideoFragment implements HasViews {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the length of onCreate and restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys match Builder's setters; an absent key leaves the field null.
            if (arguments.containsKey("mMaterial")) {
                material = (ConvertMaterial) arguments.getSerializable("mMaterial");
            }
            if (arguments.containsKey("mProduct")) {
                product = (ProductType) arguments.getSerializable("mProduct");
            }
        }
        // Must come after the fields are set, since the base onCreate may start convert, which
        // reads them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView stores a view, and again after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void notifyFinished() {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoFragmentImpl.super.notifyFinished();
        }
        });
    }

    @Override
    public void showProgressDialog() {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoFragmentImpl.super.showProgressDialog();
        }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoFragmentImpl.super.dismissProgressDialog();
        }
        });
    }

    @Override
    public void updateProgressMessage() {
        // Posted so the relabel runs on the main thread after the progress updates queued during
        // conversion.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoFragmentImpl.super.updateProgressMessage();
        }
        });
    }

    @Override
    public void updateProgress(final int progress) {
        // Progress listeners fire on the worker thread; the value is captured as final for the
        // posted task.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoFragmentImpl.super.updateProgress(progress);
        }
        });
    }

    @Override
    public void convert() {
        // Runs both steps off the main thread so onCreate and the UI keep running while they take
        // place.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {
            @Override
            public void execute() {
            try {
                CreateVideoFragmentImpl.super.convert();
            } catch (Throwable e) {
                // Throwables escaping the base convert go to the thread's default uncaught
                // exception handler.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        });
    }

    public static final class Builder extends FragmentBuilder<CreateVideoFragmentImpl.Builder, CreateVideoFragment> {
        public final CreateVideoFragment build() {
            CreateVideoFragmentImpl fragment = new CreateVideoFragmentImpl();
            // args holds the values written by the setters; the result is always this subclass.
            fragment.setArguments(args);
            return fragment;
        }

        public final CreateVideoFragmentImpl.Builder setMaterial(ConvertMaterial material) {
            args.putSerializable("mMaterial", material);
            return this;
        }

        public final CreateVideoFragmentImpl.Builder setProduct(ProductType product) {
            args.putSerializable("mProduct", product);
            return this;
        }
    }
}
