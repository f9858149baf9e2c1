/*
 * Holds an ordered media list for a RecyclerView whose order can be changed. Each item's id comes
 * from its media, one lookup returns the position of a given id, and the move method shifts one
 * item within items. A long press on a row calls an inherited method of its holder. Rows show a
 * thumbnail and, for videos only, the duration.
 */
package cc.clip.make.select.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.util.TimeFormatter;

import com.a.a.g_2;
import com.makeramen.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class VideoMaterialAdapter extends c_2 {

    public static final String KEY_ITEMS = VideoMaterialAdapter.class.getName() + "_key_data";

    private final LayoutInflater inflater;
    public List<Media> items = new ArrayList<Media>();

    public VideoMaterialAdapter(Context context, RecyclerView view) {
        super(view);
        a();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Position of the item with the given id, or -1 if there is none
    @Override
    public int a(long id) {
        // A linear scan that returns the first match, so with duplicate ids the earlier position
        // wins.
        for (int i = 0; i < items.size(); i++) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    // Moves the item at the first position to the second one
    @Override
    public boolean c(int i, int i2) {
        // Moving an item onto its own position, or using a negative index, returns false and
        // leaves the list unchanged.
        if (i != i2) {
            final int min = Math.min(i, i2);
            if (min >= 0) {
                // Removes the item, then inserts it at the target index. Moving from 1 to 3 in
                // [A,B,C,D,E] takes B out to give [A,C,D,E], then inserts it at 3 to give
                // [A,C,D,B,E].
                items.add(i2, items.remove(i));
                return true;
            }
        }
        return false;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_selected_videobook_material_h, parent, false);
        final VideoViewHolder holder = new VideoViewHolder(this, view);
        view.setOnLongClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a VideoViewHolder.
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        final Media m = items.get(position);
        if (m instanceof Video) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(TimeFormatter.formatMinutesSeconds(((Video) m).getDuration()));
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        g_2.b(holder.itemView.getContext()).a(m.getFile()).a(holder.thumbnail);
    }

    static final class VideoViewHolder extends c_2.a_2 implements View.OnLongClickListener {

        final ImageView thumbnail;
        final TextView duration;

        public VideoViewHolder(c_2 adapter, View view) {
            super(adapter, view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            duration = (TextView) view.findViewById(R.id.duration);
        }

        @Override
        public boolean onLongClick(View view) {
            r();
            // Returning true consumes the long press, so no further long-click handling follows.
            return true;
        }

    }

}
