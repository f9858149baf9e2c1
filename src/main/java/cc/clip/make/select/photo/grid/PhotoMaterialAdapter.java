/*
 * An adapter showing a window of the photos list. setRange sets a start index and a count, and
 * cell n shows photos.get(startIndex + n). Each bind passes the photo's file and the cell's
 * ImageView to g_2 calls and uses centre-crop scaling. Image clicks pass d() to the
 * OnPhotoClickListener given to the public constructor.
 */
package cc.clip.make.select.photo.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.clip.R;
import cc.clip.make.model.Photo;

import com.a.a.g_2;

import java.util.ArrayList;
import java.util.List;

public class PhotoMaterialAdapter extends RecyclerView.a_2 {
    private static final String MATERIALS_KEY = PhotoMaterialAdapter.class.getName() + "_key_matrials";

    public List<Photo> photos = new ArrayList<Photo>();
    /**
     * Inclusive: with startIndex 4 and count 3, cells 0, 1 and 2 show photos 4, 5 and 6.
     */
    public int startIndex; // including
    private int count;
    private OnPhotoClickListener listener;
    private final LayoutInflater inflater;

    @Override
    public final RecyclerView.u a(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.view_select_photo_material, parent, false);
        return new PhotoHolder(inflate);
    }

    @Override
    public final void a(RecyclerView.u holder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        // startIndex + position must be a valid index into photos, or get throws.
        Photo photo = photos.get(startIndex + position);
        // The adapter's listener is copied into each holder on bind, so it is null in a holder
        // that has never been bound.
        photoHolder.listener = listener;
        photoHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        g_2.b(photoHolder.a.getContext())
                .a(photo.getFile())
                .a(photoHolder.imageView);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    private PhotoMaterialAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public PhotoMaterialAdapter(Context context, OnPhotoClickListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public final int b() {
        // count is set only by setRange and starts at 0, so this returns 0 until setRange is
        // called.
        return count;
    }

    public final void setRange(int start, int count) {
        // Nothing here checks the range against photos; the caller must keep start + count within
        // photos.size().
        startIndex = start;
        this.count = count;
    }

    static final class PhotoHolder extends RecyclerView.u implements View.OnClickListener {
        final ImageView imageView;
        OnPhotoClickListener listener;

        public PhotoHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            // The listener is on the image, not on the whole item view.
            imageView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Passes d() unchanged; startIndex is not added here.
            listener.onPhotoClick(d());
        }
    }
}
