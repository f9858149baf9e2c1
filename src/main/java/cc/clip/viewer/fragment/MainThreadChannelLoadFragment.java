/*
 * Runs ChannelLoadFragment's pipeline across threads. parseCurrentUrl, openContent and
 * onGetMarkerIconUrls are posted to the main looper because they touch views, while
 * handleParseResult and downloadContents run on BackgroundExecutor for network and file work. A
 * load therefore hops main, background, main, background: parse, load channel, show videos,
 * download files. Builder arguments seed pendingUrl and muting. onViewChanged, fired after each
 * view creation, finds clipView and resumes whichever stage the retained fields show is
 * unfinished.
 */
package cc.clip.viewer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.R;
import cc.clip.viewer.model.QrParseResult;
import cc.clip.viewer.model.channel.setting.Content;
import cc.clip.viewer.view.ClipView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 画面の更新はメインスレッドで、通信とダウンロードはバックグラウンドで行うサブクラス
 */
public final class MainThreadChannelLoadFragment extends ChannelLoadFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Collects the view-changed listeners registered during onCreate.
     */
    private final OnViewChangedNotifier binderHelper = new OnViewChangedNotifier();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this fragment's notifier so the registration lands on binderHelper, then
        // restores the previous notifier at the end of onCreate.
        OnViewChangedNotifier helper =
                        OnViewChangedNotifier.replaceNotifier(binderHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Bundle args = getArguments();
        // Arguments written by Builder; a missing key leaves the field unchanged.
        if (args != null)
        {
            if (args.containsKey("mMuting"))
            {
                this.muting = args.getBoolean("mMuting");
            }
            if (args.containsKey("mUrl"))
            {
                this.pendingUrl = args.getString("mUrl");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(helper);
    }

    @Override
    public final View findViewById(int id)
    {
        // Null before onCreateView and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base classes supply no view here, so the channel layout is inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_load_channel, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base class has restored saved fields, so resuming sees
        // them.
        binderHelper.notifyViewChanged(this);
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @Override
    public final void onViewChanged(HasViews viewFinder)
    {
        // clipView is assigned first because openContent and the loading views draw on it.
        clipView = (ClipView) viewFinder.findViewById(R.id.clip_view);
        // Picks the earliest unfinished stage: parse a pending URL, else show a finished load or
        // error, else restart an interrupted download.
        if (pendingUrl != null)
        {
            parseCurrentUrl();
        }
        else if ((settings != null) || (error != null))
        {
            openContent();
        }
        else if ((slug != null) && (contents != null))
        {
            downloadContents(contents, slug);
        }
        clipView.setLightCallback(flashLightCallback);
        setLoadingVisible(muting);
    }

    @Override
    public final void openContent()
    {
        // Posting defers the call until the current main-thread work has returned.
        mainHandler.post(new Runnable()
        {
            public final void run()
            {
                MainThreadChannelLoadFragment.super.openContent();
            }
        });
    }

    @Override
    public final void onGetMarkerIconUrls(final ArrayList<String>
                                                  markerIconUrls)
    {
        mainHandler.post(new Runnable()
        {
            public final void run()
            {
                MainThreadChannelLoadFragment.super
                        .onGetMarkerIconUrls(markerIconUrls);
            }
        });
    }

    @Override
    public final void parseCurrentUrl()
    {
        mainHandler.post(new Runnable()
        {
            public final void run()
            {
                MainThreadChannelLoadFragment.super.parseCurrentUrl();
            }
        });
    }

    @Override
    public final void handleParseResult(final QrParseResult result)
    {
        // Runs loading and short-link resolution off the main thread; any Throwable is handed to
        // the default uncaught handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    MainThreadChannelLoadFragment.super
                                    .handleParseResult(result);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler()
                                    .uncaughtException(Thread.currentThread(),
                                                       throwable);
                }
            }
        });
    }

    @Override
    public final void downloadContents(final List<Content>
                                               contents, final String slug)
    {
        // Tagged "download_contents" so onDetach in the base class can cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("download_contents", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    MainThreadChannelLoadFragment.super
                                    .downloadContents(contents, slug);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler()
                                    .uncaughtException(Thread.currentThread(),
                                                       throwable);
                }
            }
        });
    }

    /**
     * Builds the fragment with its URL and mute flag stored under the argument keys that onCreate
     * reads.
     */
    public static final class Builder
            extends FragmentBuilder<Builder, ChannelLoadFragment>
    {
        public final ChannelLoadFragment build()
        {
            MainThreadChannelLoadFragment fragment =
                            new MainThreadChannelLoadFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public final Builder setMuting(boolean muting)
        {
            args.putBoolean("mMuting", muting);
            return this;
        }

        public final Builder setUrl(String url)
        {
            args.putString("mUrl", url);
            return this;
        }
    }
}
