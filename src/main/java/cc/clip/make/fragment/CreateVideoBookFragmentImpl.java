/*
 * Fills CreateVideoBookFragment's fields from its arguments and assigns its methods to threads.
 * onCreate reads materials and videoBook before the base onCreate can start work. createChannel
 * and startPolling run through BackgroundExecutor. Every dialog and callback method is posted to a
 * Handler on the main looper, since the base class calls them from the creating thread and the
 * Timer thread. Posts run in the order they are made, so a dismissal posted before notifyFinished
 * takes effect first. Builder, reached through newBuilder, stores the arguments under the keys
 * that onCreate reads.
 */
package cc.clip.make.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.VideoBook;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateVideoBookFragmentImpl extends CreateVideoBookFragment implements HasViews {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while onCreate runs and puts the previous one back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("mMaterials")) {
                // Builder.setMaterials stores the whole array as one Serializable value.
                materials = (ConvertMaterial[]) arguments.getSerializable("mMaterials");
            }
            if (arguments.containsKey("mVideoBook")) {
                videoBook = (VideoBook) arguments.getSerializable("mVideoBook");
            }
        }
        // Must follow the field setup, because the base onCreate may call createChannel, which
        // reads these values.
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
            CreateVideoBookFragmentImpl.super.notifyFinished();
        }
        });
    }

    @Override
    public void updateProgress(final int progress) {
        // Progress arrives from the creation callback on a background thread; the value is
        // captured as final for the posted task.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoBookFragmentImpl.super.updateProgress(progress);
        }
        });
    }

    @Override
    public void updateIndeterminate(final boolean indeterminate) {
        // Called from the Timer thread on every tick, so the change is moved onto the main thread.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoBookFragmentImpl.super.updateIndeterminate(indeterminate);
        }
        });
    }

    @Override
    public void updateProgressMessage(final java.lang.String message) {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoBookFragmentImpl.super.updateProgressMessage(message);
        }
        });
    }

    @Override
    public void showProgressDialog() {
        // The base onStart calls this, so the dialog is shown on a later turn of the main loop.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoBookFragmentImpl.super.showProgressDialog();
        }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
            CreateVideoBookFragmentImpl.super.dismissProgressDialog();
        }
        });
    }

    @Override
    public void startPolling() {
        // Only schedules the Timer here; the periodic checks then run on the Timer's own thread,
        // not on this executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {
            @Override
            public void execute() {
            try {
                CreateVideoBookFragmentImpl.super.startPolling();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        });
    }

    @Override
    public void createChannel() {
        // Runs channel creation on a background thread so onCreate returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {
            @Override
            public void execute() {
            try {
                CreateVideoBookFragmentImpl.super.createChannel();
            } catch (Throwable e) {
                // Throwables escaping the base method go to the thread's default uncaught
                // exception handler.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        });
    }

    /**
     * Entry point for building the fragment with its arguments.
     */
    public static CreateVideoBookFragmentImpl.Builder newBuilder() {
        return new CreateVideoBookFragmentImpl.Builder();
    }

    public static final class Builder extends FragmentBuilder<CreateVideoBookFragmentImpl.Builder, CreateVideoBookFragment> {
        public final CreateVideoBookFragment build() {
            CreateVideoBookFragmentImpl fragment = new CreateVideoBookFragmentImpl();
            // args is the Bundle that the setters fill; the fragment returned is always this
            // subclass.
            fragment.setArguments(args);
            return fragment;
        }

        public final CreateVideoBookFragmentImpl.Builder setMaterials(ConvertMaterial[] materials) {
            args.putSerializable("mMaterials", materials);
            return this;
        }

        public final CreateVideoBookFragmentImpl.Builder setVideoBook(VideoBook videoBook) {
            args.putSerializable("mVideoBook", videoBook);
            return this;
        }
    }
}
