/*
 * Supplies ViewPager pages for media, building a new MaterialItemView per item in instantiateItem
 * and tagging it with the media id. Selection and bad-video state follow the same rules as
 * MaterialAdapter: a page is selected when the MediaSource holds a media with the same id, and a
 * video is bad only when it has an entry in convertMaterials and is flagged by isOnlyBadMarker.
 */
package cc.clip.make.select.book.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.make.select.book.item.InflatedMaterialItemView;
import cc.clip.make.select.book.item.MaterialItemView;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MaterialPagerAdapter extends PagerAdapter {

    private final Context context;
    private final HashMap<Long, ConvertMaterial> convertMaterials;
    private final MaterialItemView.ItemCallback listener;
    private final MediaSource source;
    public List<Media> items;

    public MaterialPagerAdapter(Context context, HashMap<Long, ConvertMaterial> convertMaterials, MediaSource source, MaterialItemView.ItemCallback listener) {
        this.context = context;
        items = new ArrayList<Media>();
        this.listener = listener;
        this.convertMaterials = convertMaterials;
        this.source = source;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Media media = items.get(position);
        final MaterialItemView view = InflatedMaterialItemView.create(context);
        bindPage(media, view);
        container.addView(view);
        // The page is tagged with the media id rather than its position.
        view.setTag(media.getId());
        return view;
    }

    // Removes the page view from the container
    @Override
    public void a(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * Resets every field it sets on the view, so it can also be called again on an existing page
     * to refresh it.
     */
    public void bindPage(Media media, MaterialItemView view) {
        // A linear scan with an early exit; any id match marks the page selected.
        boolean selected = false;
        for (Media m : source.getMedia()) {
            if (media.getId() == m.getId()) {
                selected = true;
                break;
            }
        }
        boolean isBadFile = media.isBraking();
        if (media instanceof Video) {
            // a video counts as bad only once converted and marked as bad
            isBadFile = convertMaterials.get(media.getId()) != null && ((Video) media).isOnlyBadMarker();
        }
        // checked is reset to false regardless of selection; the checkbox below carries the actual
        // selection state.
        view.checked = false;
        view.callback = listener;
        view.media = media;
        view.videoView.setVisibility(media instanceof Video ? View.VISIBLE : View.GONE);
        g_2.b(view.getContext()).a(media.getFile()).a(view.thumbnail);
        view.checkBox.setVisibility(isBadFile ? View.GONE : View.VISIBLE);
        // The listener is detached while the state is restored, so binding does not report a
        // change to the ItemCallback.
        view.checkBox.setOnCheckedChangeListener(null);
        view.checkBox.setChecked(selected);
        view.checkBox.setOnCheckedChangeListener(listener);
        view.badMarker.setVisibility(isBadFile ? View.VISIBLE : View.GONE);
    }

    public interface MediaSource {

        public List<Media> getMedia();

    }

}
