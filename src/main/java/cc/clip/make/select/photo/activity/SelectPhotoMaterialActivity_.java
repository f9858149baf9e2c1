/*
 * Lists device images for picking a photo material: a grid shows the photos, and a drawer list
 * shows the MediaHeader list built from them. The product arrives as an A4 under mProduct;
 * Builder.setProduct writes it, and injectExtras_ reads it into size before super.onCreate. After
 * the layout is set, a(finder) binds the two lists, the hint and the drawer, then loads images
 * through Photo.getImageList and fills both adapters. When any header exists, a(finder) calls
 * setRange with the first header's element count and shows that header's title. The home item goes
 * to drawerToggle, not to back navigation.
 */
package cc.clip.make.select.photo.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.t;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.Media;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.model.Photo;
import cc.clip.make.select.photo.grid.PhotoMaterialAdapter;
import cc.clip.product.model.A4;

import java.util.ArrayList;
import java.util.List;

public final class SelectPhotoMaterialActivity_ extends SelectPhotoActivity implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c_2 viewInjector = new org.a.a.b.c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        org.a.a.b.c_2 activityHelper = org.a.a.b.c_2.a(viewInjector);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Extras are read before super.onCreate, so size is set before inherited onCreate code
        // runs. The layout, and with it view binding, comes last.
        injectExtras_();
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(activityHelper);
        setContentView(R.layout.activity_select_photo_material);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewInjector.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewInjector.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.a((org.a.a.b.a_2) this);
    }

    public static Builder intent(Context context)
    {
        return new Builder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (org.a.a.b_2.a() < 5)
        {
            if (keyCode == 4 && 0 == event.getRepeatCount())
            {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void a(org.a.a.b.a_2 finder)
    {
        hintView = (TextView) finder.findViewById(R.id.no_content);
        photoList = (RecyclerView) finder.findViewById(R.id.directory_recycler);
        drawer = (DrawerLayout) finder.findViewById(R.id.drawerLayout);
        topList = (RecyclerView) finder.findViewById(R.id.recycler);
        // Grid column count follows the screen width, one column per 300px.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // size.x / 300 is integer division before Math.round. A width of 1080 gives 3 columns and
        // 599 gives 1; anything under 300 gives 0, which Math.max lifts to 1.
        t glm = new t(Math.max(1, Math.round(size.x / 300)));
        topList.setLayoutManager(glm);
        topList.setAdapter(photoAdapter);
        topList.setHasFixedSize(true);
        photoList.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        photoList.setAdapter(bookAdapter);
        photoList.setHasFixedSize(true);
        // drawerToggle is built from this activity and the drawer and set as the drawer's
        // listener; onOptionsItemSelected sends home presses to it.
        drawerToggle = new android.support.v7.a.b_2(this, drawer);
        drawer.setDrawerListener(drawerToggle);
        drawerToggle.a(true);
        List<Photo> images = Photo.getImageList(getContentResolver());
        List<Media> medias = new ArrayList<>();
        // Copying into a List<Media> lets the images be passed to Media.getMediaHeadersDirectory,
        // which takes media rather than photos.
        medias.addAll(images);
        List<MediaHeader> books = Media.getMediaHeadersDirectory(medias);
        // The grid shows only when images exist, and the hint only when none do.
        topList.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        hintView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        PhotoMaterialAdapter photoAdapter = this.photoAdapter;
        int previousSize = photoAdapter.photos.size();
        photoAdapter.photos.addAll(images);
        // Start index for b: 0 for an empty adapter, otherwise one less than the old size.
        // Example: 4 old photos and 6 new give b(3, 10); an empty adapter with 6 new gives b(0,
        // 6).
        if (previousSize == 0)
        {
            previousSize = 0;
        } else
        {
            previousSize -= 1;
        }
        photoAdapter.b(previousSize, photoAdapter.photos.size());
        bookAdapter.d();
        bookAdapter.addHeaders(books);
        // With no headers, setRange and the title change are skipped. Example: a first header of
        // 12 elements gives setRange(0, 12) and puts that header's title in the action bar.
        if (!books.isEmpty())
        {
            MediaHeader firstBook = books.get(0);
            photoAdapter.setRange(0, firstBook.getSizeOfElements());
            android.support.v7.a.a_2 actionBar = c();
            if (actionBar != null)
            {
                actionBar.a(firstBook.getTitle());
                actionBar.a(true);
            }
        }
        drawer.a();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // Unlike the other select activities, home never reaches onBackPressed here; it is always
        // consumed after drawerToggle.a(item).
        if (item.getItemId() == android.R.id.home)
        {
            drawerToggle.a(item);
            handled = true;
        } else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public static final class Builder extends org.a.a.a.a_2<SelectPhotoMaterialActivity_.Builder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context)
        {
            super(context, SelectPhotoMaterialActivity_.class);
        }

        @Override
        public final void a(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(c, requestCode);
            } else
            {
                if (fragment != null)
                {
                    if (Build.VERSION.SDK_INT >= 16)
                    {
                        fragment.startActivityForResult(c, requestCode, a);
                    } else
                    {
                        fragment.startActivityForResult(c, requestCode);
                    }
                } else
                {
                    if (b instanceof Activity)
                    {
                        Activity activity = (Activity)b;
                        android.support.v4.app.a_2.a(activity, c, requestCode, a);
                    } else
                    {
                        if (Build.VERSION.SDK_INT >= 16)
                        {
                            b.startActivity(c, a);
                        } else
                        {
                            b.startActivity(c);
                        }
                    }
                }
            }
        }

        /**
         * mProduct is the only extra this activity reads, and injectExtras_ stores it in size as
         * an A4.
         */
        public final Builder setProduct(A4 value)
        {
            return super.a("mProduct", value);
        }

    }

    // Reads the product handed over in the launch intent.
    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            // Without mProduct, size keeps whatever value it had.
            if (extras_.containsKey("mProduct"))
            {
                size = (A4)extras_.getSerializable("mProduct");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        // Re-reading here keeps size in step with the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
