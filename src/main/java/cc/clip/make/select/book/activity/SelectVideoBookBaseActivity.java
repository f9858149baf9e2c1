/*
 * Runs a screen where the user picks media for a video book. A grid adapter (mediaAdapter) shows
 * one directory range of the media list, a horizontal adapter holds the picked items in order, and
 * a detail pager can show that same range one page at a time. Checking an item adds it to or
 * removes it from the picked list; a pick with no converted material yet is enqueued on the
 * thumbnail fragment, which reports back through onMediaReady, onMediaBroken and onVideoFallback,
 * and these store the material in mediaAdapter.convertMaterials. Preview is enabled only when the
 * picked count equals videoBook.getPhotoPages(); while conversions are still queued it shows a
 * progress dialog, and onMediaReady opens the preview once the queue is empty. Converted
 * materials, picked items and the dialog flag go into the saved-state Bundle.
 */
package cc.clip.make.select.book.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.l;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.f;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.model.Video;
import cc.clip.make.preview.book.activity.VideoBookPreviewActivity_;
import cc.clip.make.preview.thumbnail.CreateVideoBookThumbnailFragment;
import cc.clip.make.preview.thumbnail.CreateVideoBookThumbnailFragmentImpl;
import cc.clip.make.select.book.adapter.MaterialAdapter;
import cc.clip.make.select.book.adapter.MediaHeaderAdapter;
import cc.clip.make.select.book.adapter.VideoMaterialAdapter;
import cc.clip.make.select.book.item.MaterialItemView;
import cc.clip.make.select.book.pager.VideoBookDetailPagerFragment;
import cc.clip.product.model.VideoBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectVideoBookBaseActivity extends f
    implements cc.clip.make.preview.thumbnail.CreateVideoBookThumbnailFragment.ThumbnailCallback, cc.clip.make.select.book.adapter.MaterialAdapter.MediaSource, cc.clip.make.select.book.pager.VideoBookDetailPagerFragment.PagerCallback
{

    private static final String logTag = SelectVideoBookBaseActivity.class.getName();
    /**
     * Pager over the grid's current range; it may be null or detached, so the code guards its uses
     * with null and isAdded() checks.
     */
    VideoBookDetailPagerFragment detailFragment;
    TextView emptyView;
    RecyclerView directoryRecycler;
    android.support.v7.a.b_2 drawerToggle;
    DrawerLayout drawerLayout;
    /**
     * Grid callbacks; position i is relative to the adapter's current range, which begins at
     * mediaAdapter.offset.
     */
    private MaterialAdapter.MaterialSelectionListener mediaSelectionListener = new MaterialAdapter.MaterialSelectionListener() {

        @Override
        public final void onItemClick(int i)
        {
            // Copies items 0 to count-1 of the visible range into an array, so the pager pages
            // through exactly the current directory and opens at the clicked position i.
            MaterialAdapter materialadapter = mediaAdapter;
            ArrayList arraylist = new ArrayList();
            int j = 0;
            do
            {
                if (j >= materialadapter.count)
                {
                    detailFragment = cc.clip.make.select.book.pager.VideoBookDetailFragment.builder().medias((Media[])arraylist.toArray(new Media[arraylist.size()])).selectedIndex(i).convertMaterials(mediaAdapter.convertMaterials).a();
                    getSupportFragmentManager().a().a(detailFragment).a().b();
                    drawerToggle.a(false);
                    return;
                }
                arraylist.add(materialadapter.getItem(j));
                j++;
            } while (true);
        }

        @Override
        public final void onItemChecked(int i, boolean flag)
        {
            boolean flag1;
            // At the page limit an unselected item cannot be added, so the check is reverted
            if (horizontalAdapter.getItemCount() == videoBook.getPhotoPages() && !mediaAdapter.isSelected(mediaAdapter.items.get(i + mediaAdapter.offset)))
                flag1 = true;
            else
                flag1 = false;
            // When the pick is refused, the cell is rebound so its check reverts; an open pager
            // also rebinds the page found by the media's id tag, so that page's check reverts too.
            if (flag1)
            {
                mediaAdapter.notifyItemChanged(i);
                if (detailFragment != null && detailFragment.isAdded())
                {
                    VideoBookDetailPagerFragment videobookdetailpagerfragment = detailFragment;
                    // medias[i] lines up with grid position i because onItemClick built the pager
                    // array from the same range.
                    Media media = videobookdetailpagerfragment.medias[i];
                    View view1 = videobookdetailpagerfragment.pager.findViewWithTag(media.getId());
                    if (view1 != null)
                        videobookdetailpagerfragment.adapter.bindPage(media, (MaterialItemView)view1);
                    videobookdetailpagerfragment.adapter.notifyDataSetChanged();
                    return;
                }
            } else
            {
                // Accepted: the cell is refreshed, and flag decides whether the media is added to
                // or removed from the picked list.
                mediaAdapter.notifyItemChanged(i);
                Media media = mediaAdapter.getItem(i);
                updateSelection(flag, media);
                return;
            }
        }

    };
    private TextView previewButton;
    MaterialAdapter mediaAdapter;
    RecyclerView mediaRecycler;
    VideoMaterialAdapter horizontalAdapter;
    RecyclerView horizontalRecycler;
    MediaHeaderAdapter directoryAdapter;
    private MediaHeaderAdapter.OnHeaderClickListener directoryListener = new MediaHeaderAdapter.OnHeaderClickListener() {

        @Override
        public final void onHeaderClick(int i)
        {
            drawerLayout.b();
            MediaHeader mediaheader = directoryAdapter.getHeader(i);
            android.support.v7.a.a_2 actionBar = c();
            if (actionBar != null)
                actionBar.a(mediaheader.getTitle());
            // The range start is the sum of the element counts of every header before the clicked
            // one, so the media list is taken to be laid out header by header; e.g. headers of 5
            // and 3 elements before it give start 8, and the length is the clicked header's own
            // count.
            int j = 0;
            Iterator iterator = directoryAdapter.headers.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                MediaHeader mediaheader1 = (MediaHeader)iterator.next();
                // Compared by reference against the object getHeader returned, so the loop stops
                // exactly at the clicked header.
                if (mediaheader1 == mediaheader)
                    break;
                j += mediaheader1.getSizeOfElements();
            } while (true);
            mediaAdapter.setRange(j, mediaheader.getSizeOfElements());
            mediaAdapter.notifyDataSetChanged();
        }
    };
    private View.OnClickListener previewClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view)
        {
            // Does nothing below the page count; while conversions are queued it only shows the
            // dialog, and onMediaReady then opens the preview once nothing is queued.
            if (horizontalAdapter.getItemCount() >= videoBook.getPhotoPages()) {
                if (previewFragment.hasQueued())
                {
                    showProgress();
                    return;
                }
                videoBook.deleteCoverMarkersFile();
                videoBook.deleteCoverTextImageFile();
                openPreview();
            }
        }

    };
    private CreateVideoBookThumbnailFragment previewFragment;
    private ProgressDialog progressDialog;
    Bundle savedState;
    private Vibrator vibrator;
    VideoBook videoBook;

    /**
     * Common end of the broken and fallback callbacks: stores the material, vibrates for 200 ms,
     * dismisses the dialog and deselects the media, so a failed conversion leaves the item out of
     * the picked list. A video's material gets marker millis -1 before it is stored.
     */
    private void applyMaterial(Media media, ConvertMaterial convertmaterial)
    {
        if (media instanceof Video)
            convertmaterial.setMarkerMillis(-1);
        mediaAdapter.putConvertMaterial(media, convertmaterial);
        vibrator.vibrate(200L);
        dismissProgress();
        MaterialAdapter materialadapter = mediaAdapter;
        // Scans the full list for items with the media's id and refreshes only those inside the
        // visible range, at range-relative positions; e.g. with offset 10 and count 5, a match at
        // index 12 refreshes position 2.
        int i = 0;
        do
        {
            if (i >= materialadapter.items.size())
            {
                updateSelection(false, media);
                if (detailFragment != null && detailFragment.isAdded())
                    detailFragment.updateMaterial(convertmaterial);
                return;
            }
            if (((Media)materialadapter.items.get(i)).getId() == media.getId() && materialadapter.offset <= i && i < materialadapter.offset + materialadapter.count)
            {
                materialadapter.notifyItemChanged(i - materialadapter.offset);
            }
            i++;
        } while (true);
    }

    private boolean isProgressShowing()
    {
        boolean flag = false;
        if (progressDialog != null)
            if (progressDialog.isShowing())
                flag = true;
        return flag;
    }

    /**
     * Builds the materials array in picked order by looking up each picked media's id in
     * convertMaterials; an id with no entry leaves null in that slot. The book and the array
     * travel to the preview activity as the extras "video_book" and "materials".
     */
    private void openPreview()
    {
        getSupportFragmentManager().c();
        MaterialAdapter materialadapter = mediaAdapter;
        List list = horizontalAdapter.items;
        ArrayList arraylist = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) 
        {
            Media media = (Media)iterator.next();
            arraylist.add(materialadapter.convertMaterials.get(Long.valueOf(media.getId())));
        }
        VideoBook videobook = videoBook;
        ConvertMaterial materials[] = (ConvertMaterial[])arraylist.toArray(new ConvertMaterial[arraylist.size()]);
        Intent intent = new Intent(this, VideoBookPreviewActivity_.class);
        intent.putExtra("video_book", videobook);
        intent.putExtra("materials", materials);
        startActivity(intent);
    }

    /**
     * flag false removes the first picked entry whose id matches, if there is one; flag true
     * appends the media and enqueues it for conversion when no material is stored for its id.
     * Afterwards the preview button is enabled only at exactly the page count, and the count text
     * is refreshed.
     */
    private void updateSelection(boolean flag, Media media)
    {
        boolean flag1 = false;
        if (!flag)
        {
            VideoMaterialAdapter videomaterialadapter = horizontalAdapter;
            for (int j = 0; j < videomaterialadapter.getItemCount(); j++)
                if (((Media)videomaterialadapter.items.get(j)).getId() == media.getId())
                {
                    videomaterialadapter.items.remove(j);
                    videomaterialadapter.notifyItemRemoved(j);
                    break;
                }
        } else
        {
            VideoMaterialAdapter videomaterialadapter2 = horizontalAdapter;
            int i = videomaterialadapter2.getItemCount();
            videomaterialadapter2.items.add(media);
            videomaterialadapter2.notifyItemInserted(i);
            MaterialAdapter materialadapter = mediaAdapter;
            // Media without a converted material yet is queued for conversion
            if (materialadapter.convertMaterials.get(Long.valueOf(media.getId())) == null)
                previewFragment.enqueue(media);
        }
        previewButton.setEnabled(horizontalAdapter.getItemCount() == videoBook.getPhotoPages() ? true : flag1);
        updateCountText();
    }

    /**
     * Returns the picked list itself to the MediaSource caller, not a copy.
     */
    @Override
    public final List<Media> getMedia()
    {
        return horizontalAdapter.items;
    }

    /**
     * When a pager is showing, the toggle gets true before the back press goes on, the opposite of
     * the false that onItemClick set when opening it.
     */
    @Override
    public void onBackPressed()
    {
        if (detailFragment != null && detailFragment.isAdded())
            drawerToggle.a(true);
        super.onBackPressed();
    }

    /**
     * videoBook must already be set here, since the thumbnail fragment builder reads it; the
     * subclass injects the intent extras before calling this. The fragment is looked up by its
     * class-name tag and created and added only when it is missing, so recreation does not add a
     * second one.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        l fragmentManager = getSupportFragmentManager();
        previewFragment = (CreateVideoBookThumbnailFragment)fragmentManager.a(CreateVideoBookThumbnailFragment.class.getName());
        if (previewFragment == null)
        {
            previewFragment = CreateVideoBookThumbnailFragmentImpl.newBuilder().setVideoBook(videoBook).a();
            fragmentManager.a().a(previewFragment, CreateVideoBookThumbnailFragment.class.getName()).b();
        }
        detailFragment = (VideoBookDetailPagerFragment)fragmentManager.a(R.id.detail_container);
        mediaAdapter = new MaterialAdapter(this, this, mediaSelectionListener);
        directoryAdapter = new MediaHeaderAdapter(this, directoryListener);
        // On restore the bundle is kept in savedState so the view binding step can reload the
        // picked list, the dialog is shown again if it was showing, and convertMaterials is
        // replaced by the saved map.
        if (bundle != null)
        {
            savedState = bundle;
            if (bundle.getBoolean("key_showing_dialog"))
                showProgress();
            MaterialAdapter materialadapter = mediaAdapter;
            materialadapter.convertMaterials = (HashMap)bundle.getSerializable(MaterialAdapter.KEY_MATERIALS);
            if (materialadapter.count > 0)
                materialadapter.notifyItemRangeChanged(0, materialadapter.count);
        }
    }

    @Override
    public void onDestroy()
    {
        if (isProgressShowing())
            progressDialog.dismiss();
        super.onDestroy();
        org.a.a.a_2.a("searchFirstMarkerMillis", true);
    }

    /**
     * Flags the media as broken, then takes the shared failure path, which deselects it.
     */
    @Override
    public final void onMediaBroken(Media media, ConvertMaterial convertmaterial)
    {
        media.setBraking(true);
        applyMaterial(media, convertmaterial);
    }

    /**
     * Unlike the failure paths, this keeps the item picked and neither vibrates nor dismisses the
     * dialog. The preview opens only when the picked count equals the page count, the dialog is
     * showing because preview was pressed, and nothing is left queued.
     */
    @Override
    public final void onMediaReady(Media media, ConvertMaterial convertmaterial)
    {
        mediaAdapter.putConvertMaterial(media, convertmaterial);
        if (detailFragment != null && detailFragment.isAdded())
            detailFragment.updateMaterial(convertmaterial);
        if (horizontalAdapter.getItemCount() == videoBook.getPhotoPages()) {
            if (isProgressShowing() && !previewFragment.hasQueued())
            {
                videoBook.deleteCoverMarkersFile();
                videoBook.deleteCoverTextImageFile();
                openPreview();
                progressDialog.dismiss();
                return;
            }
        }
    }

    /**
     * Page checks reuse the grid logic with the same index, since pager pages match grid
     * positions.
     */
    @Override
    public final void onPageChecked(int i, boolean flag)
    {
        mediaSelectionListener.onItemChecked(i, flag);
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        drawerToggle.c();
    }

    @Override
    public final void onVideoFallback(Video video, ConvertMaterial convertmaterial)
    {
        video.setOnlyBadMarker(true);
        applyMaterial(video, convertmaterial);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.preview_action_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves the dialog flag, the materials map and the picked list; the cast requires
     * horizontalAdapter.items to be an ArrayList.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        bundle.putBoolean("key_showing_dialog", isProgressShowing());
        MaterialAdapter materialadapter = mediaAdapter;
        bundle.putSerializable(MaterialAdapter.KEY_MATERIALS, materialadapter.convertMaterials);
        VideoMaterialAdapter videomaterialadapter = horizontalAdapter;
        bundle.putParcelableArrayList(VideoMaterialAdapter.KEY_ITEMS, (ArrayList)videomaterialadapter.items);
        super.onSaveInstanceState(bundle);
    }

    /**
     * On each preparation the button is fetched again from the preview item's action view, padded,
     * labelled, and enabled only when the picked count equals the page count.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        int i = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        previewButton = (TextView)android.support.v4.view.l.a(menu.findItem(R.id.preview_btn));
        previewButton.setPadding(i, 0, i, 0);
        previewButton.setText(getString(R.string.preview));
        int j = horizontalAdapter.getItemCount();
        previewButton.setEnabled(j == videoBook.getPhotoPages());
        previewButton.setOnClickListener(previewClickListener);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Formats picked count against page count with x_of_x; e.g. 3 picked of 10 pages passes 3 and
     * 10 as its two arguments.
     */
    final void updateCountText()
    {
        int i = horizontalAdapter.getItemCount();
        selectCountView.setText(String.format(getString(R.string.x_of_x), new Object[] {
            Integer.valueOf(i), Integer.valueOf(videoBook.getPhotoPages())
        }));
    }

    void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A dialog that is already showing is dismissed before the new one is made, so at most one
     * stays showing.
     */
    void showProgress()
    {
        if (isProgressShowing())
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(this);
        // The dialog stays up until dismissed in code, since outside touches do not cancel it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // An empty number format leaves the spinner without a progress number.
        progressDialog.setProgressNumberFormat("");
        progressDialog.setMessage(getString(R.string.in_preparation));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    TextView selectCountView;

}
