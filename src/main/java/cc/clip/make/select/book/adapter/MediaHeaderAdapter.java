/*
 * Lists media headers in a RecyclerView, showing each header's title, element count and thumbnail,
 * and reports taps by position to an OnHeaderClickListener. Headers are only appended through
 * addHeaders or emptied all at once through clear, and each of these records the list size before
 * changing it.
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
import cc.clip.make.model.MediaHeader;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.List;

public final class MediaHeaderAdapter extends RecyclerView.Adapter<MediaHeaderAdapter.HeaderViewHolder> {

    private final LayoutInflater inflater;
    public final List<MediaHeader> headers = new ArrayList<MediaHeader>();
    private OnHeaderClickListener listener;

    private MediaHeaderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public MediaHeaderAdapter(Context context, OnHeaderClickListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_monthly_item, parent, false);
        final HeaderViewHolder holder = new HeaderViewHolder(view);
        // The holder is its own row's click listener, while its position and listener fields are
        // refreshed on each bind.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        final MediaHeader header = headers.get(position);
        // Stored on bind, so a click reports the position from the most recent bind, which is an
        // index into headers.
        holder.position = position;
        holder.listener = listener;
        holder.title.setText(header.getTitle());
        // String.valueOf avoids setText(int), which would treat the count as a resource id.
        holder.count.setText(String.valueOf(header.getSizeOfElements()));
        g_2.b(holder.itemView.getContext()).a(header.getThumbnail()).a(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    public void clear() {
        // The size is captured before the list is emptied, since afterwards it would read 0.
        final int size = headers.size();
        headers.removeAll(headers);
        f(size);
    }

    public void addHeaders(List<MediaHeader> newHeaders) {
        // The old size is the index of the first appended header; adding 3 headers to 5 places the
        // new ones at indexes 5 to 7.
        int size = headers.size();
        headers.addAll(newHeaders);
        b(size, newHeaders.size());
    }

    public MediaHeader getHeader(int position) {
        return headers.get(position);
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView count;
        final ImageView thumbnail;

        TextView title;

        OnHeaderClickListener listener;

        int position;

        public HeaderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.num_photos);
            thumbnail = (ImageView) view.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
            listener.onHeaderClick(position);
        }

    }

    public interface OnHeaderClickListener {

        void onHeaderClick(int position);

    }

}
