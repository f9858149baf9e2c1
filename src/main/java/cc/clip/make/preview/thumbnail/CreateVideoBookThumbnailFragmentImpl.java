/*
 * Concrete thumbnail fragment, created through ThumbnailFragmentBuilder, which stores the video
 * book in the arguments under mVideoBook. onCreate reads the book back into videoBook,
 * processQueue hands the base loop to org.a.a.a_2.a under the create_thumbnails serial, and
 * dispatchResult reposts each outcome to the main looper before the base class calls the activity
 * callback.
 */
package cc.clip.make.preview.thumbnail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.product.model.VideoBook;

public final class CreateVideoBookThumbnailFragmentImpl extends CreateVideoBookThumbnailFragment implements org.a.a.b.a_2
{
    public static ThumbnailFragmentBuilder newBuilder() {
        return new ThumbnailFragmentBuilder();
    }

    private View rootView;

    private final org.a.a.b.c_2 lifecycleHelper = new org.a.a.b.c_2();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 previousHelper = org.a.a.b.c_2.a(lifecycleHelper);

        Bundle bundle = getArguments();
        // Read before super.onCreate, so videoBook is in place before any processQueue run can use
        // it.
        if ((bundle != null) && bundle.containsKey("mVideoBook")) {
            videoBook = (VideoBook) bundle.getSerializable("mVideoBook");
        }

        super.onCreate(savedInstanceState);

        org.a.a.b.c_2.a(previousHelper);
    }

    public final android.view.View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.a(this);
    }

    @Override
    public final void dispatchResult(ThumbnailResult result, Media media, ConvertMaterial cm) {
        // Posting means the activity callback runs on the main thread later, while the loop moves
        // straight on to the next item without waiting for it.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                CreateVideoBookThumbnailFragmentImpl.super.dispatchResult(result, media, cm);
            }
        });
    }

    @Override
    public final void processQueue() {
        // One serial, so a loop that onStart resumes waits for one still running.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "create_thumbnails") {
            @Override
            public final void a() {
                try {
                    CreateVideoBookThumbnailFragmentImpl.super.processQueue();
                } catch (Throwable e) {
                    // Any Throwable from the loop, including runtime errors that the base catch
                    // clauses do not cover, is handed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static final class ThumbnailFragmentBuilder
            extends org.a.a.a.c_2<ThumbnailFragmentBuilder, CreateVideoBookThumbnailFragment>
    {
        /**
         * setVideoBook has to be called before this, or onCreate finds no mVideoBook and videoBook
         * stays null.
         */
        public final CreateVideoBookThumbnailFragment a() {
            CreateVideoBookThumbnailFragmentImpl fragment = new CreateVideoBookThumbnailFragmentImpl();
            fragment.setArguments(a);
            return fragment;
        }

        public final ThumbnailFragmentBuilder setVideoBook(VideoBook videoBook) {
            a.putSerializable("mVideoBook", videoBook);
            return this;
        }
    }
}
