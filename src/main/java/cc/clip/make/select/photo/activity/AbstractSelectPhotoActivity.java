/*
 * Runs a photo-picking screen. onCreate builds the PhotoGridAdapter and restores its thumbnails,
 * selected position and header flag. A subclass calls setupViews once its views are bound;
 * setupViews attaches the adapter and reuses or creates a retained FindGoodMarkerFragment.
 * onMarkersFound appends thumbnails and can enable the complete button, and onSearchFinished sets
 * the header flag. finishWithSelection hands the chosen Thumbnail back to the caller, and
 * onSaveInstanceState writes the adapter state under the same three keys onCreate reads.
 */
package cc.clip.make.select.photo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v7.a.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.Button;

import cc.clip.R;
import cc.clip.make.fragment.FindGoodMarkerFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.select.photo.grid.PhotoGridAdapter;
import cc.clip.product.model.ProductType;
import cc.clip.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSelectPhotoActivity extends f implements FindGoodMarkerFragment.FindGoodMarkerCallback
{
    private FindGoodMarkerFragment thumbnailFragment;
    private PhotoGridAdapter photoAdapter;
    /**
     * A subclass fills material and product before setupViews passes both to
     * FindGoodMarkerFragment.newInstance.
     */
    ConvertMaterial material;
    ProductType product;
    Button completeButton;
    RecyclerView recyclerView;
    StateLayout stateView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        android.support.v7.a.a_2 supportActionBar = c();
        if (supportActionBar != null)
        {
            supportActionBar.a(R.string.select_photo);
            supportActionBar.a(true);
        }
        // The adapter is new on every onCreate, and the restored values are written straight into
        // it, so a recreated screen keeps the thumbnails gathered so far.
        this.photoAdapter = new PhotoGridAdapter(this);
        if (savedInstanceState != null)
        {
            PhotoGridAdapter photoGridAdapter = this.photoAdapter;
            photoGridAdapter.thumbnails = savedInstanceState.getParcelableArrayList("spa_key_data");
            photoGridAdapter.selectedPosition = savedInstanceState.getInt("spa_key_idx");
            photoGridAdapter.hasHeader = savedInstanceState.getBoolean("spa_key_flg_finished");
        }
    }

    /**
     * Must run after recyclerView and stateView are assigned; only completeButton may be null, and
     * it is checked. The button starts enabled only when photoAdapter.b() is positive.
     */
    final void setupViews()
    {
        this.stateView.showContent();
        if (this.completeButton != null)
        {
            this.completeButton.setEnabled(this.photoAdapter.b() > 0);
        }
        // Horizontal list in landscape, vertical otherwise.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(isLandscape() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL));
        this.recyclerView.setAdapter(this.photoAdapter);
        l supportFragmentManager = getSupportFragmentManager();
        // The fragment is first looked up by its class name, so a recreated activity reuses the
        // retained fragment instead of starting a second one. Only when nothing comes back is a
        // new fragment built and added under that same name.
        this.thumbnailFragment = (FindGoodMarkerFragment) supportFragmentManager.a(FindGoodMarkerFragment.class.getName());
        if (this.thumbnailFragment == null)
        {
            this.thumbnailFragment = FindGoodMarkerFragment.newInstance(this.product, this.material);
            this.thumbnailFragment.setRetainInstance(true);
            supportFragmentManager.a().a(this.thumbnailFragment, FindGoodMarkerFragment.class.getName()).b();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // R.id.done is present in the menu only in landscape orientation.
        if (isLandscape())
        {
            getMenuInflater().inflate(R.menu.done, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        PhotoGridAdapter photoGridAdapter = this.photoAdapter;
        // These keys must match the ones read in onCreate. hasHeader is saved under the finished
        // key because onSearchFinished is what sets it.
        outState.putParcelableArrayList("spa_key_data", (ArrayList) photoGridAdapter.thumbnails);
        outState.putInt("spa_key_idx", photoGridAdapter.selectedPosition);
        outState.putBoolean("spa_key_flg_finished", photoGridAdapter.hasHeader);
        super.onSaveInstanceState(outState);
    }

    private boolean isLandscape()
    {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void finishWithSelection()
    {
        org.a.a.a_2.a("startFinding", true);
        int selectedPosition = this.photoAdapter.selectedPosition;
        // Position 0 counts as nothing chosen, giving RESULT_CANCELED with no data. Any other
        // position gives RESULT_OK with the Thumbnail at that position.
        if (selectedPosition == 0)
        {
            setResult(RESULT_CANCELED);
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("key_select_marker", (Thumbnail)this.photoAdapter.thumbnails.get(selectedPosition));
            setResult(RESULT_OK, intent);
        }
        // finish comes after setResult, so the caller receives the code and intent chosen above.
        finish();
    }

    @Override
    public final void onMarkersFound(List<Thumbnail> markers)
    {
        PhotoGridAdapter photoGridAdapter = this.photoAdapter;
        int itemCount = photoGridAdapter.thumbnails.size();
        photoGridAdapter.thumbnails.addAll(markers);
        // Example: with 3 thumbnails and 2 new markers, itemCount is 3, the list grows to 5 and
        // the call is a(2, 2). This method only ever enables the button, never disables it.
        photoGridAdapter.a(itemCount - 1, markers.size());
        if (this.photoAdapter.b() > 0 && this.completeButton != null)
        {
            this.completeButton.setEnabled(true);
        }
    }

    @Override
    public final void onSearchFinished()
    {
        PhotoGridAdapter photoGridAdapter = this.photoAdapter;
        // With 5 thumbnails, this calls e(5) after marking the search finished.
        photoGridAdapter.hasHeader = true;
        photoGridAdapter.e(photoGridAdapter.thumbnails.size());
    }
}
