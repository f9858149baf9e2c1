/*
 * Searches a video material for usable marker thumbnails and streams them to the host activity
 * through FindGoodMarkerCallback. A fresh search first renders one extra thumbnail. It then
 * renders one frame per second from the start of the video span, keeps only frames rated GREEN,
 * and delivers a batch after every frame. The search progress (searchCount), undelivered results,
 * the material and the finished flag go into saved state, so a recreated fragment redelivers
 * pending thumbnails and resumes where it stopped. newInstance returns
 * FindGoodMarkerInjectedFragment, which supplies the arguments and decides how startSearch,
 * notifyResults and notifyFinished are run.
 */
package cc.clip.make.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.MarkerRating;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.ThumbnailCherry;
import cc.clip.product.model.ProductType;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FindGoodMarkerFragment extends Fragment {

    /**
     * Package-private so the injected subclass can fill productType and material from the
     * arguments before onCreate runs; productType gives each Thumbnail its cut-edge size.
     */
    ProductType productType;
    ConvertMaterial material;
    private FindGoodMarkerCallback callback;
    private List<Thumbnail> results;
    /**
     * True only between a recreation with saved state and the next onPause; onStart uses it to
     * redeliver saved results instead of treating a non-null list as a search already running.
     */
    private boolean restoring;
    private boolean searchFinished;
    /**
     * Counts frames already tried, kept or not; it sets the offset (searchCount * 1000 ms) that a
     * resumed search continues from, and it caps the search at 30 frames.
     */
    private int searchCount;

    public interface FindGoodMarkerCallback {
        void onMarkersFound(List<Thumbnail> markers);
        void onSearchFinished();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FindGoodMarkerCallback)
            this.callback = (FindGoodMarkerCallback) activity;
        else
            throw new IllegalStateException("Activity must implemented FindGoodMarkerFragment.Callback");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved material replaces the one read from arguments, because the
        // search has changed its marker time.
        if (savedInstanceState != null) {
            restoring = true;
            searchCount = savedInstanceState.getInt("search_count");
            material = (ConvertMaterial) savedInstanceState.getSerializable("key_materials");
            results = savedInstanceState.getParcelableArrayList("key_result_marker");
            searchFinished = savedInstanceState.getBoolean("key_search_finished");
        } else {
            // ThumbnailCherry.delete is called only on a fresh start, so files from an interrupted
            // search are still there after a restore.
            ThumbnailCherry.delete(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Three cases: a restore redelivers, then stops if finished or else resumes; a restart of
        // the same instance (results non-null) does nothing; a first start makes a list and
        // searches.
        if (restoring) {
            // 获取搜索结果
            if (results != null && !results.isEmpty()) {
                notifyResults();
            }
            // 搜索已完成
            if (searchFinished) {
                callback.onSearchFinished();
                return;
            }
        } else if (results != null) {
            return;
        }

        // 啥也没有再开始搜索
        if (results == null) {
            results = new ArrayList<>();
        }
        startSearch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, the next onStart without recreation neither delivers nor searches again.
        restoring = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.a.a.a_2.a("find_marker", true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("search_count", searchCount);
        outState.putSerializable("key_materials", material);
        // The cast needs an ArrayList; onStart keeps or assigns one.
        outState.putParcelableArrayList("key_result_marker", (ArrayList<Thumbnail>) results);
        outState.putBoolean("key_search_finished", searchFinished);
        super.onSaveInstanceState(outState);
    }

    private int getThumbnailSize() {
        // 缩略图大小应该适应屏幕
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Takes 60% of the shorter screen side and rounds down to an even number: for 1081 pixels,
        // 1081 * 0.6 / 2 = 324.3, cast to 324, times 2 gives 648.
        return (int) (Math.min(size.x, size.y) * 0.6 / 2.0) * 2;
    }

    void startSearch() {
        try {
            // 固定先添加一张额外的缩略图
            File firstMarker = ThumbnailCherry.getExtraFile(getActivity());
            // The extra thumbnail is added without a rating check, and only when its file is
            // absent, so a resumed search whose extra file is still present does not add it again.
            if (!firstMarker.exists()) {
                MediaConverter renderer = new MediaConverter(getActivity());
                renderer.convertPhotoScaled(material, true, firstMarker, getThumbnailSize());
                synchronized (results) {
                    results.add(new Thumbnail(firstMarker, productType.getCutEdgeSize(), material.getMarkerMillis()));
                }
                notifyResults();
            }
            // 删除图片
            material.deletePhoto();

            float videoMillis = material.getVideoDuration();
            // Offsets restart from the saved count: with searchCount 3, the next frame is at span
            // start + 3000 ms.
            int offset = searchCount * 1000;
            MediaConverter renderer = new MediaConverter(getActivity());
            // 从视频片段开始处每秒取一张缩略图，最多 30 张
            while (material.getVideoSpan().getStartMillis() + offset < videoMillis && searchCount < 30) {
                File marker = ThumbnailCherry.getFile(getActivity(), offset);
                // The marker time is set on the shared material before rendering, so the Thumbnail
                // built next records the same time as the render request.
                material.setMarkerMillis(material.getVideoSpan().getStartMillis() + offset);
                renderer.convertPhotoScaled(material, true, marker, getThumbnailSize());
                Thumbnail markerImage = new Thumbnail(marker, productType.getCutEdgeSize(), material.getMarkerMillis());
                // 判断是否是好图片，存储之
                if (markerImage.rateMarker() == MarkerRating.GREEN) {
                    synchronized (results) {
                        results.add(markerImage);
                    }
                }
                searchCount++;
                // 通知搜索结果
                notifyResults();
                offset += 1000;
            }
        } catch (InterruptedException | com.c.a.a.b_2 | IOException e) {
            e.printStackTrace();
        } finally {
            // 标记搜索已完成
            searchFinished = true;
            // The attach check runs in notifyFinished, when the posted call runs on the main thread.
            notifyFinished();
        }
    }

    void notifyResults() {
        // While detached nothing is handed over; kept items stay in results for the next delivery
        // or for saved state.
        if (getActivity() != null && !isDetached()) {
            synchronized (results) {
                // The callback receives the live list, which is emptied as soon as it returns, so
                // it must copy anything it keeps; the lock stops appends between the handover and
                // the clearing.
                callback.onMarkersFound(results);
                results.removeAll(results);
            }
        }
    }

    void notifyFinished() {
        // 如果仍然附着在 Activity 上，则通知搜索完成
        if (getActivity() != null && !isDetached()) {
            callback.onSearchFinished();
        }
    }

    /**
     * Creates a fragment that searches good markers in the given material.
     */
    public static FindGoodMarkerFragment newInstance(ProductType productType, ConvertMaterial materials) {
        // Builds the injected subclass, whose builder stores both values as arguments that its
        // onCreate reads.
        return new FindGoodMarkerInjectedFragment.FindGoodMarkerBuilder().withProductType(productType).withMaterial(materials).build();
    }
}
