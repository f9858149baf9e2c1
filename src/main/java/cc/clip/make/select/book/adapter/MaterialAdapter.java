/*
 * Feeds a RecyclerView with a window of a larger media list. items holds all the media, and offset
 * and count, set together by setRange, pick the slice shown, so adapter position p maps to
 * items[offset + p]. Selection is not stored here: isSelected asks the MediaSource whether it
 * holds a media with the same id. convertMaterials, filled by putConvertMaterial, decides whether
 * a video is shown as bad. Thumbnail clicks and checkbox changes go back to the
 * MaterialSelectionListener through each view holder.
 */
package cc.clip.make.select.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.util.TimeFormatter;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {

    public static final String KEY_MATERIALS = MaterialAdapter.class.getName() + "_key_matrials";

    private final LayoutInflater inflater;
    private MaterialSelectionListener listener;

    private MediaSource source;

    /**
     * Start index in items of the shown slice; with offset 10 and count 5 the adapter shows items
     * 10 to 14.
     */
    public int offset;
    /**
     * Returned as the item count, so offset + count must not exceed items.size(), or binding the
     * last rows throws IndexOutOfBoundsException.
     */
    public int count;

    public List<Media> items;
    public HashMap<Long, ConvertMaterial> convertMaterials;

    private MaterialAdapter(Context context, MediaSource source) {
        items = new ArrayList<Media>();
        convertMaterials = new HashMap<Long, ConvertMaterial>();
        inflater = LayoutInflater.from(context);
        this.source = source;
    }

    public MaterialAdapter(Context context, MediaSource source, MaterialSelectionListener listener) {
        this(context, source);
        this.listener = listener;
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_select_videobook_material, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {
        // Adapter positions start at 0 within the slice, so offset is added to reach the backing
        // list.
        final int offsetPosition = offset + position;
        final Media m = items.get(offsetPosition);
        // The holder's listener is set on every bind because holders are recycled across
        // positions.
        holder.listener = listener;
        if (m instanceof Video) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(TimeFormatter.formatMinutesSeconds(((Video) m).getDuration()));
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        g_2.b(holder.itemView.getContext()).a(m.getFile()).a(holder.thumbnail);

        // Non-video media use their own isBraking flag; for a video this value is replaced.
        boolean isBadFile = m.isBraking();
        if (m instanceof Video) {
            // a video counts as bad only once converted and marked as bad
            isBadFile = convertMaterials.get(m.getId()) != null && ((Video) m).isOnlyBadMarker();
        }
        // Computed before touching the checkbox; it scans the whole source list once per bind.
        final boolean isSelected = isSelected(m);

        holder.checkbox.setVisibility(isBadFile ? View.GONE : View.VISIBLE);
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not fire onItemChecked. It is reattached afterwards so that real user changes are still
        // reported.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(isSelected);
        holder.checkbox.setOnCheckedChangeListener(holder);

        // The cross and the checkbox are shown mutually exclusively: a bad file gets the cross and
        // cannot be checked.
        holder.cross.setVisibility(isBadFile ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Uses the same offset mapping as onBindViewHolder.
     */
    public final Media getItem(int position) {
        return items.get(offset + position);
    }

    public final void setRange(int offset, int count) {
        this.offset = offset;
        this.count = count;
    }

    public final void putConvertMaterial(Media media, ConvertMaterial convertMaterial) {
        convertMaterials.put(media.getId(), convertMaterial);
    }

    /**
     * Matches by id rather than by reference, so a different Media object with the same id counts
     * as selected.
     */
    public boolean isSelected(Media media) {
        for (Media m : source.getMedia()) {
            if (media.getId() == m.getId()) {
                return true;
            }
        }
        return false;
    }

    public interface MediaSource {

        public List<Media> getMedia();

    }

    public interface MaterialSelectionListener {

        void onItemClick(int position);

        void onItemChecked(int position, boolean checked);

    }

    static final class MaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        final ImageView thumbnail;
        final TextView duration;
        final CheckBox checkbox;
        final ImageView cross;

        MaterialSelectionListener listener;

        public MaterialViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            duration = (TextView) view.findViewById(R.id.duration);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            cross = (ImageView) view.findViewById(R.id.cross);

            // Only the thumbnail reports clicks; the item's root view gets no click listener here.
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(d());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            listener.onItemChecked(d(), isChecked);
        }

    }

}
