/*
 * Builds a thumbnail and a square marker image for each queued photo or video of a video book, one
 * item at a time, and reports each outcome to the host activity through ThumbnailCallback. enqueue
 * adds media whose id is not already queued and starts processQueue only when the queue was empty,
 * so a single loop drains the queue. onStart restarts that loop for items left over, including
 * items restored from the saved state. Each pass probes the source file, writes the thumbnail,
 * crops it into the marker file, then removes the head and hands the outcome to dispatchResult.
 */
package cc.clip.make.preview.thumbnail;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;

import cc.clip.make.exception.MaterialException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.product.model.ProductType;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CreateVideoBookThumbnailFragment extends Fragment {

    private static final String TAG = CreateVideoBookThumbnailFragment.class.getName();

    VideoBook videoBook;

    private boolean started;

    /**
     * Pending media, head first. The head stays in the list while it is processed, so enqueue's
     * duplicate check still sees it and hasQueued stays true until it is done.
     */
    private List<Media> queue;
    /**
     * Replaced on each processQueue run; onDestroy cancels only the converter created last.
     */
    private MediaConverter thumbnailMaker;
    private ThumbnailCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ThumbnailCallback)) {
            throw new IllegalStateException("Activity must implemented CreateVideoBookThumbnailFragment.Callback");
        }
        callback = (ThumbnailCallback) activity;
        // A retained fragment keeps its queue across activity recreation, and callback is rebound
        // to the new activity on each attach.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = true;
        if (savedInstanceState == null) {
            queue = new ArrayList<>();
        } else {
            // Restores the list that onSaveInstanceState stores under the same key.
            queue = savedInstanceState.getParcelableArrayList("key_queue");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes items that were queued but not finished, such as a queue restored from the
        // bundle.
        if (!queue.isEmpty()) {
            processQueue();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //noinspection unchecked
        outState.putParcelableArrayList("key_queue", (ArrayList<? extends android.os.Parcelable>) queue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (thumbnailMaker != null) {
            thumbnailMaker.cancel();
        }
    }

    public final synchronized boolean hasQueued() {
        return !queue.isEmpty();
    }

    /**
     * Duplicates are detected by getId only. Example: with [id 5] being processed, enqueue(id 7)
     * appends it without starting a loop because the queue was not empty; the running loop reaches
     * id 7 after id 5 is removed.
     */
    public final synchronized void enqueue(Media media) {
        final long newId = media.getId();

        boolean queued = false;
        for (Media m : queue) {
            if (m.getId() == newId) {
                queued = true;
                break;
            }
        }
        if (!queued) {
            boolean empty = queue.isEmpty();
            queue.add(media);
            if (empty) {
                processQueue();
            }
        }
    }

    void processQueue() {
        thumbnailMaker = new MediaConverter(getActivity());
        ImageUtils imageUtils = new ImageUtils(getActivity());

        // The queue is read and changed under the same lock as enqueue, which the main thread runs.
        while (hasQueued()) {
            Media media;
            synchronized (this) {
                media = queue.get(0);
            }

            ConvertMaterial result = null;
            ThumbnailResult thumbnailResult = null;
            try {
                // Checked before and after the probe, so work stops if the fragment detached while
                // the file was read.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // The URI's string form is used directly as a file path.
                File srcFile = new File(media.getUri().toString());
                com.c.a.a.a.a_2 mmr = thumbnailMaker.probe(srcFile);
                Point imageSize = videoBook.getProductSize(null, mmr);
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Built before the branch so the finally block can pass it to the callback; it
                // stays null if probing threw.
                result = new ConvertMaterial(media, null, null, mmr, imageSize);

                if (media instanceof Video) {
                    // A video's thumbnail is a copy of the source file of the frame that
                    // findFirstGoodVideoThumbnail returns.
                    Thumbnail cm = ProductType.findFirstGoodVideoThumbnail(getActivity(), thumbnailMaker, videoBook, result, getScreenSize(), null);
                    File src = cm.getSrcFile();
                    File dest = videoBook.getThumbFile(media);
                    FileUtils.copyFile(src, dest);
                } else {
                    File destFile = videoBook.getThumbFile(media);
                    // Photos are scaled to the shorter screen side, e.g. 1080 for a 1080x1920
                    // screen, and written straight to the thumbnail file.
                    thumbnailMaker.convertPhotoScaled(result, false, destFile, Math.min(getScreenSize().x, getScreenSize().y));
                }
                // Both branches leave a file at getThumbFile, which is then cropped square into
                // the marker file.
                imageUtils.cropToSquare(videoBook.getThumbFile(media), videoBook.getMarkerFile(media));
                thumbnailResult = ThumbnailResult.SUCCESS;
            } catch (IOException | InterruptedException e) {
                thumbnailResult = ThumbnailResult.MEDIA_BROKEN;
                e.printStackTrace();
            } catch (MaterialException e) {
                thumbnailResult = ThumbnailResult.NOT_FOUND;
                e.printStackTrace();
            } finally {
                // Once the fragment is gone, stop without reporting
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // The head is removed only now, after its work, which keeps enqueue from starting
                // a second loop meanwhile.
                synchronized (this) {
                    queue.remove(0);
                }
                dispatchResult(thumbnailResult, media, result);
            }
        }
    }

    /**
     * The ConvertMaterial passed on may be null when probing failed before it was built; NOT_FOUND
     * casts the media to Video.
     */
    void dispatchResult(ThumbnailResult result, Media media, ConvertMaterial cm) {
        switch (result) {
            case SUCCESS:
                callback.onMediaReady(media, cm);
                break;
            case NOT_FOUND:
                callback.onVideoFallback((Video) media, cm);
                break;
            case MEDIA_BROKEN:
                callback.onMediaBroken(media, cm);
                break;
            default:
                break;
        }
    }

    /**
     * Read fresh from the activity's default display on each call, so it follows the current
     * orientation; it needs an attached activity.
     */
    private Point getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    public enum ThumbnailResult {
        SUCCESS, NOT_FOUND, MEDIA_BROKEN
    }

    public interface ThumbnailCallback {
        void onMediaReady(Media media, ConvertMaterial result);

        void onVideoFallback(Video video, ConvertMaterial result);

        void onMediaBroken(Media media, ConvertMaterial result);
    }

}
