/*
 * Fills CreateProductFragment's fields from its arguments and moves its work onto the right
 * threads. onCreate copies product and material out of the argument Bundle before the base
 * onCreate can start convert. convert is handed to BackgroundExecutor, while showProgressDialog,
 * dismissProgressDialog and notifyFinished are posted to a Handler on the main looper. The base
 * convert posts the dismissal before the report to the same Handler, so the spinner closes before
 * the callback runs. Builder writes the arguments under the same keys that onCreate reads.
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

public final class CreateProductFragmentImpl extends CreateProductFragment implements HasViews {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the duration of onCreate and restores the previous
        // one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys match those written by Builder; a missing key leaves the field null.
            if (arguments.containsKey("mProduct")) {
                product = (ProductType) arguments.getSerializable("mProduct");
            }
            if (arguments.containsKey("mMaterial")) {
                material = (ConvertMaterial) arguments.getSerializable("mMaterial");
            }
        }
        // Must come after the fields are set, because the base onCreate may call convert, which
        // reads product and material.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView stores a view and after onDestroyView clears it.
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
    public void showProgressDialog() {
        // Deferred to the main looper even when called from onStart, so the dialog is built on a
        // later turn of the main thread.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateProductFragmentImpl.super.showProgressDialog();
        }
        });
    }

    @Override
    public void notifyFinished() {
        // The base convert calls this from the background thread; posting moves the callback onto
        // the main thread, after the dismissal posted just before it.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateProductFragmentImpl.super.notifyFinished();
        }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateProductFragmentImpl.super.dismissProgressDialog();
        }
        });
    }

    @Override
    public void convert() {
        // Runs the base convert on a background thread so onCreate returns without waiting for the
        // job.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {
            @Override
            public void execute() {
            try {
                CreateProductFragmentImpl.super.convert();
            } catch (Throwable e) {
                // Any throwable escaping convert is passed to the thread's default uncaught
                // exception handler.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        });
    }

    public static final class Builder extends FragmentBuilder<CreateProductFragmentImpl.Builder, CreateProductFragment> {
        public final CreateProductFragment build() {
            CreateProductFragmentImpl fragment = new CreateProductFragmentImpl();
            // args is the Bundle filled by the setters below.
            fragment.setArguments(args);
            return fragment;
        }

        public final CreateProductFragmentImpl.Builder setProduct(ProductType product) {
            args.putSerializable("mProduct", product);
            return this;
        }

        public final CreateProductFragmentImpl.Builder setMaterial(ConvertMaterial material) {
            args.putSerializable("mMaterial", material);
            return this;
        }
    }
}
