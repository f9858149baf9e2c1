/*
 * Lets the user pick one photo from a list grouped under headers and passes it to a marker-finding
 * fragment, then acts on what that fragment reports. bookAdapter lists the headers and
 * photoAdapter lists the photos. Choosing a header narrows photoAdapter to that header's part of
 * one flat photo list, so a photo click maps its row position back into that list before the
 * chosen media and the `size` product go to a new FindMarkerTaskFragment. When that fragment
 * succeeds, the thumbnail file is copied and the detail activity opens. Every failure path shows a
 * dialog instead.
 */
package cc.clip.make.select.photo.activity;

import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.f;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.fragment.FindMarkerTaskFragment;
import cc.clip.make.fragment.FindMarkerTaskInjectedFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.select.book.adapter.MediaHeaderAdapter;
import cc.clip.make.select.photo.grid.PhotoMaterialAdapter;
import cc.clip.product.model.A4;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class SelectPhotoActivity extends f
        implements FindMarkerTaskFragment.FindMarkerTaskCallback {

    private static final String TAG = SelectPhotoActivity.class.getName();

    /**
     * Product used by every step after a photo click: it goes to the preview fragment, receives
     * the copied thumbnail in onSuccess and supplies the minimum sizes for the too-small message,
     * so it must be set before the first photo click.
     */
    A4 size;

    RecyclerView topList;

    TextView hintView;

    RecyclerView photoList;

    DrawerLayout drawer;

    PhotoMaterialAdapter photoAdapter;
    MediaHeaderAdapter bookAdapter;

    android.support.v7.a.b_2 drawerToggle;

    /**
     * Read back in onCreate and replaced on each photo click; the class-name string used on both
     * sides must stay the same.
     */
    private FindMarkerTaskFragment previewFragment;

    private PhotoMaterialAdapter.OnPhotoClickListener photoClickListener = new PhotoMaterialAdapter.OnPhotoClickListener() {
        @Override
        public final void onPhotoClick(int position) {
            PhotoMaterialAdapter adapter = photoAdapter;
            // position counts rows within the current range, so startIndex is added to reach the
            // flat list; with startIndex 8, a click on row 1 reads photos index 9.
            Media media = adapter.photos.get(adapter.startIndex + position);

            // A new fragment is built on each click from the tapped media and the current size.
            previewFragment = FindMarkerTaskInjectedFragment
                    .builder()
                    .withMedia(media)
                    .withProductType(size)
                    .build();
            o transaction = getSupportFragmentManager().a();
            // Uses the same class-name string that onCreate passes to the fragment manager.
            transaction
                    .a(previewFragment, FindMarkerTaskFragment.class.getName())
                    .b();
        }
    };

    private MediaHeaderAdapter.OnHeaderClickListener bookClickListener = new MediaHeaderAdapter.OnHeaderClickListener() {
        @Override
        public final void onHeaderClick(int position) {
            drawer.b();
            MediaHeader header = bookAdapter.getHeader(position);
            android.support.v7.a.a_2 actionBar = c();
            // The title step is skipped when c() returns null.
            if (actionBar != null) {
                actionBar.a(header.getTitle());
            }

            // Photos of all headers before the selected one come first in the list
            int offset = 0;
            for (MediaHeader header1 : bookAdapter.headers) {
                // Headers are matched by identity, so a repeated title still resolves to the
                // selected header. Example: header sizes 3, 5 and 2 with the third selected give
                // offset 8 and count 2.
                if (header1 == header) break;
                offset += header1.getSizeOfElements();
            }
            // If the clicked header is not found by identity in headers, the loop adds every
            // header's size, so offset equals the total photo count.
            photoAdapter.setRange(offset, header.getSizeOfElements());
            photoAdapter.c();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The result is cast as it comes; when nothing comes back, previewFragment stays null
        // until the next photo click.
        previewFragment = (FindMarkerTaskFragment) getSupportFragmentManager()
                .a(FindMarkerTaskFragment.class.getName());

        // The listeners read photoAdapter and bookAdapter through these fields, which are set
        // here, before either adapter can report a click.
        photoAdapter = new PhotoMaterialAdapter(this, photoClickListener);
        bookAdapter = new MediaHeaderAdapter(this, bookClickListener);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        drawerToggle.c();
    }

    @Override
    public final void onSuccess(ConvertMaterial material, Thumbnail thumbnail) {
        try {
            // The copy comes first in the try block, so the detail activity opens only when the
            // copy succeeded.
            FileUtils.copyFile(thumbnail.getSrcFile(), size.getThumbFile());
            PhotoMaterialDetailActivity_.intent(SelectPhotoActivity.this)
                    .setMaterial(material)
                    .setProduct(size)
                    .a(-1);
        } catch (IOException e) {
            // On a failed copy the detail activity is not opened, and the user is asked to pick
            // again.
            e.printStackTrace();
            showReselectDialog();
        }
    }

    @Override
    public final void onNotFound() {
        showReselectDialog();
    }

    @Override
    public final void onUnknownError() {
        showReselectDialog();
    }

    @Override
    public final void onTooSmall() {
        // Builds "long x short px" from the product's minimums, for example 1200 and 800 giving
        // "1200x800px", which fills the format string under Locale.US.
        String s = size.getMinLongSize()
                + "x"
                + size.getMinShortSize()
                + "px";
        String s1 = String.format(Locale.US, getString(R.string.reselect_photo_size_format), s);
        new android.support.v7.a.e.a_2(SelectPhotoActivity.this)
                .b(s1)
                .a(android.R.string.ok, null)
                .c();
    }

    /**
     * Shared by the failed thumbnail copy in onSuccess, onNotFound and onUnknownError, which all
     * show the same fixed message.
     */
    private void showReselectDialog() {
        new android.support.v7.a.e.a_2(SelectPhotoActivity.this)
                .b(R.string.reselect_picture_msg)
                .a(android.R.string.ok, null)
                .c();
    }
}
