/*
 * Drives the detail pager's video playback with one SafeMediaPlayer shared by all pages. Pages
 * reach the player through pagerCallback. preparePage resets the player and starts asynchronous
 * preparation of the video on a page. The prepared event goes to that page's onComplete, and the
 * end of playback rewinds the video and calls its onStart. The host activity must implement
 * PagerCallback, which the adapter receives and which is told of check changes. The subclass fills
 * medias, pager and player, and the player and current surface are released when the view is
 * destroyed.
 */
package cc.clip.make.select.book.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.View;
import android.graphics.SurfaceTexture;
import android.widget.CompoundButton;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.make.select.book.adapter.MaterialPagerAdapter;
import cc.clip.make.select.book.item.MaterialItemView;
import cc.clip.player.SafeMediaPlayer;
import cc.clip.util.SparseBooleanArrayParcelable;

import java.io.IOException;
import java.util.HashMap;

public class VideoBookDetailPagerFragment extends Fragment {

    HashMap<Long, ConvertMaterial> convertMaterials;
    public Media[] medias;
    int selectedIndex;
    SparseBooleanArrayParcelable checkedPositions;
    public ViewPager pager;
    public MaterialPagerAdapter adapter;
    SafeMediaPlayer player;
    PagerCallback callback;
    /**
     * The Surface currently given to the player; it is released when setSurface replaces it or
     * when the view is destroyed.
     */
    private Surface surface;
    private MaterialItemView.ItemCallback pagerCallback = new MaterialItemView.ItemCallback() {

        @Override
        public final void play() {
            player.start();
        }

        @Override
        public final void pause() {
            player.pause();
        }

        @Override
        public final void reset() {
            player.reset();
        }

        @Override
        public final void prepare(final Video video,
                                  final SafeMediaPlayer.PlaybackListener playbackListener) {

            try {
                // A MediaPlayer accepts a data source only in the idle state, so it is reset
                // first.
                reset();
                player.setDataSource(getActivity(), video.getUri());
                player.setOnPreparedListener(playbackListener::onComplete);
                player.setOnCompletionListener(mp -> {
                    // Rewinds so the next play starts from the beginning.
                    mp.seekTo(0);
                    playbackListener.onStart();
                });
                player.prepareAsync();
            } catch (IOException e) {
                // The failure is only printed; no preparation starts and no prepared callback
                // follows.
                e.printStackTrace();
            }
        }

        @Override
        public final void setSurface(final SurfaceTexture surfaceTexture) {
            final Surface previous = surface;
            surface = new Surface(surfaceTexture);
            // The new surface is set before the old one is released, so the player never holds a
            // released surface.
            player.setSurface(surface);
            if (previous != null) {
                previous.release();
            }
        }

        @Override
        public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // The pager's current position is reported, not that of the view the event came from.
            final int position = pager.getCurrentItem();
            callback.onPageChecked(position, isChecked);
        }
    };

    // Resets the player and prepares the video shown on the page at the given position.
    void preparePage(final int position) {
        final Media media = medias[position];
        // Pages are found by their media id tag; a page the pager has not created yet is skipped.
        final View page = pager.findViewWithTag(media.getId());
        if (page != null) {
            final MaterialItemView itemView = (MaterialItemView) page;
            itemView.callback.reset();
            itemView.setChecked(false);
            // Only videos are prepared; other media are just reset with the toggle off.
            if (itemView.media instanceof Video) {
                itemView.callback.prepare((Video) itemView.media, itemView.playerListener);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the callback is set before the adapter is built with
        // it.
        if (activity instanceof PagerCallback) {
            callback = (PagerCallback) activity;
        } else {
            throw new IllegalStateException("activity must implemented SelectVideoBookDetailPagerFragment.Callback.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MaterialPagerAdapter(getActivity(), convertMaterials, callback, pagerCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public final void updateMaterial(final ConvertMaterial convertMaterial) {
        final Media media = convertMaterial.getMedia();
        // Replaces any earlier material for the same media id, then rebinds the page if the pager
        // has it created.
        convertMaterials.put(media.getId(), convertMaterial);

        final View page = pager.findViewWithTag(media.getId());
        if (page != null) {
            adapter.bindPage(media, (MaterialItemView) page);
        }
        adapter.c();
    }

    public interface PagerCallback extends MaterialPagerAdapter.MediaSource {
        void onPageChecked(int position, boolean checked);
    }
}
