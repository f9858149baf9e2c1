/*
 * A grid adapter for thumbnail images. b() reports thumbnails.size() plus one unless hasHeader is
 * true. a(int) returns 1 for any position at or past the end of thumbnails and 2 otherwise, and
 * a(ViewGroup, int) turns 1 into a progress-bar PlaceholderHolder. Any other value gets a
 * ThumbnailHolder, whose click goes to one shared listener that moves selectedPosition.
 * thumbnails, selectedPosition and hasHeader are public and are set directly by callers.
 */
package cc.clip.make.select.photo.grid;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.clip.R;
import cc.clip.make.model.Thumbnail;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter extends RecyclerView.a_2<RecyclerView.u> {
    public List<Thumbnail> thumbnails = new ArrayList<Thumbnail>();
    public int selectedPosition = 0;
    public boolean hasHeader = false;
    private final Context context;
    private final LayoutInflater inflater;

    @Override
    public final RecyclerView.u a(ViewGroup parent, int position) {
        RecyclerView.u holder;
        // The int is matched against 1, the value a(int) gives past the end of the list; 1 gives a
        // placeholder, any other value a thumbnail cell.
        if (position == 1) {
            holder = new PlaceholderHolder(new ProgressBar(context));
        } else {
            View inflate = inflater.inflate(R.layout.view_photo_item, parent, false);
            ThumbnailHolder thumbnailHolder = new ThumbnailHolder(inflate);
            holder = thumbnailHolder;
            // The holder is its own click listener, so a click reports whichever position it was
            // last bound to.
            inflate.setOnClickListener(thumbnailHolder);
        }
        return holder;
    }

    @Override
    public final int a(int position) {
        // With 3 thumbnails, positions 0 to 2 give 2 and position 3 gives 1.
        return (thumbnails.size() > position) ? 2 : 1;
    }

    public interface OnItemClickListener {
        void onPositionSelected(int position);
    }

    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public final void onPositionSelected(int position) {
            PhotoGridAdapter adapter = PhotoGridAdapter.this;
            // A click on the already-selected cell does nothing; otherwise c is called for the old
            // position and, after selectedPosition is updated, for the new one.
            if (adapter.selectedPosition != position) {
                adapter.c(adapter.selectedPosition);
                adapter.selectedPosition = position;
                adapter.c(position);
            }
        }
    };

    @Override
    public final void a(RecyclerView.u holder, int position) {
        // Placeholder holders and positions past the list are left as they are.
        if (holder instanceof ThumbnailHolder && thumbnails.size() > position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            Thumbnail thumbnail = thumbnails.get(position);
            thumbnailHolder.position = position;
            thumbnailHolder.listener = listener;
            thumbnailHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getSrcFile().getAbsolutePath()));
            // Only the cell whose position equals selectedPosition shows the badge, e.g.
            // selectedPosition 0 marks the first thumbnail.
            thumbnailHolder.selectedBadge.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final int b() {
        // With 3 thumbnails this gives 4 when hasHeader is false and 3 when it is true.
        return hasHeader ? thumbnails.size() : thumbnails.size() + 1;
    }

    public PhotoGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    static final class PlaceholderHolder extends RecyclerView.u {
        private final ProgressBar progressBar;

        public PlaceholderHolder(ProgressBar view) {
            super(view);
            progressBar = view;
            // The bar fills its cell and sits centred in it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            progressBar.setLayoutParams(layoutParams);
        }
    }

    static final class ThumbnailHolder extends RecyclerView.u implements View.OnClickListener {
        final ImageView imageView;
        final ImageView selectedBadge;
        private final Context context;
        /**
         * position and listener are set on each bind, so onClick uses the latest binding; listener
         * is null until the first bind.
         */
        int position;
        OnItemClickListener listener;

        public ThumbnailHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.selectedBadge = (ImageView) view.findViewById(R.id.selected_image);
            this.context = view.getContext();
        }

        @Override
        public final void onClick(View view) {
            listener.onPositionSelected(position);
        }
    }
}
