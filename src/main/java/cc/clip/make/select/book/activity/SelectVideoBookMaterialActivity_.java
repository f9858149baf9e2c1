/*
 * Completes the base selection screen: it reads the video book from the launch intent, binds views
 * and adapters once content is set, and loads the media list into the grid and directory adapters.
 * onCreate injects the mVideoBook extra before super.onCreate so the base class sees videoBook,
 * then sets the layout; each setContentView override passes this activity to annotationHelper
 * after setting the content. a(hasViews) finds views through hasViews and fills the adapters from
 * state that onCreate prepared. showProgress and dismissProgress are posted to the main looper, so
 * they run on the main thread whichever thread calls them. IntentBuilder builds the launch intent,
 * carrying the book under mVideoBook.
 */
package cc.clip.make.select.book.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.t;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.select.book.adapter.MaterialAdapter;
import cc.clip.make.select.book.adapter.VideoMaterialAdapter;
import cc.clip.product.model.VideoBook;

import java.util.List;

import org.a.a.b.c_2;

public final class SelectVideoBookMaterialActivity_ extends cc.clip.make.select.book.activity.SelectVideoBookBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final c_2 annotationHelper = new c_2();
    /**
     * Bound to the main looper in the constructor, so posted work runs on the UI thread.
     */
    private Handler mainHandler;

    public SelectVideoBookMaterialActivity_()
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_.IntentBuilder intentBuilder(Context context)
    {
        return new cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_.IntentBuilder(context);
    }

    /**
     * The dismissal runs later on the main thread, so a check made right after this call may still
     * see the dialog showing.
     */
    @Override
    public final void dismissProgress()
    {
        mainHandler.post(new Runnable()
        {

            @Override
            public final void run()
            {
                SelectVideoBookMaterialActivity_.super.dismissProgress();
            }
        });
    }

    /**
     * Relies on onCreate having run: it uses mediaAdapter, directoryAdapter, videoBook and
     * savedState, which are set there.
     */
    @Override
    public final void a(org.a.a.b.a_2 hasViews)
    {
        boolean flag = false;
        drawerLayout = (DrawerLayout)hasViews.findViewById(R.id.drawerLayout);
        horizontalRecycler = (RecyclerView)hasViews.findViewById(R.id.horizontal_recycler);
        emptyView = (TextView)hasViews.findViewById(R.id.no_content);
        mediaRecycler = (RecyclerView)hasViews.findViewById(R.id.recycler);
        selectCountView = (TextView)hasViews.findViewById(R.id.select_count);
        directoryRecycler = (RecyclerView)hasViews.findViewById(R.id.directory_recycler);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Column count is screen width in pixels divided by 300 with integer division, and at
        // least 1; e.g. 1080 px gives 1080/300 = 3 columns, and any width below 300 gives 1.
        mediaRecycler.setLayoutManager(new t(Math.max(1, Math.round(point.x / 300))));
        mediaRecycler.setAdapter(mediaAdapter);
        mediaRecycler.setHasFixedSize(true);
        // Created only when missing, so an adapter that already exists keeps its picked items.
        if (horizontalAdapter == null)
            horizontalAdapter = new VideoMaterialAdapter(this, horizontalRecycler);
        // After recreation the saved picked list replaces the adapter's items, and the bound rows
        // are refreshed.
        if (savedState != null)
        {
            VideoMaterialAdapter videomaterialadapter = horizontalAdapter;
            videomaterialadapter.items = savedState.getParcelableArrayList(VideoMaterialAdapter.KEY_ITEMS);
            if (videomaterialadapter.getItemCount() > 0)
                videomaterialadapter.notifyItemRangeChanged(0, videomaterialadapter.getItemCount());
        }
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
        horizontalRecycler.setAdapter(horizontalAdapter);
        horizontalRecycler.setHasFixedSize(true);
        directoryRecycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        directoryRecycler.setAdapter(directoryAdapter);
        directoryRecycler.setHasFixedSize(true);
        TextView textview = selectCountView;
        String format = getString(R.string.x_of_x);
        Object formatArgs[] = new Object[2];
        formatArgs[0] = Integer.valueOf(mediaAdapter.count);
        formatArgs[1] = Integer.valueOf(videoBook.getPhotoPages());
        textview.setText(String.format(format, formatArgs));
        drawerToggle = new android.support.v7.a.b_2(this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);
        android.support.v7.a.b_2 toggle = drawerToggle;
        // The toggle gets true only when no pager is attached.
        if (detailFragment == null)
            flag = true;
        else
        if (!detailFragment.isAdded())
            flag = true;
        toggle.a(flag);
        // Loads the media list from the content resolver, then derives the directory headers from
        // that list.
        List list = Media.getMediaList(getContentResolver());
        List list1 = Media.getMediaHeadersDirectory(list);
        RecyclerView recyclerview = mediaRecycler;
        byte visibility;
        TextView textview1;
        MaterialAdapter materialadapter;
        int i;
        java.util.Iterator iterator;
        // Exactly one of the grid and the empty text shows.
        if (list.isEmpty())
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        recyclerview.setVisibility(visibility);
        textview1 = emptyView;
        // 0 and 8 are View.VISIBLE and View.GONE, so the empty text shows only when the list is
        // empty.
        if (list.isEmpty())
            i = 0;
        else
            i = 8;
        textview1.setVisibility(i);
        materialadapter = mediaAdapter;
        i = materialadapter.items.size();
        materialadapter.items.addAll(list);
        if (i == 0)
            i = 0;
        else
            i--;
        materialadapter.notifyItemRangeInserted(i, materialadapter.items.size());
        directoryAdapter.clear();
        directoryAdapter.addHeaders(list1);
        // The first directory is selected at start: range start 0, its element count as the
        // length, and its title passed on.
        if (!list1.isEmpty())
        {
            MediaHeader mediaheader = (MediaHeader)list1.get(0);
            mediaAdapter.setRange(0, mediaheader.getSizeOfElements());
            android.support.v7.a.a_2 actionBar = c();
            if (actionBar != null)
            {
                actionBar.a(mediaheader.getTitle());
                actionBar.a(true);
            }
        }
        horizontalAdapter.notifyItemRangeChanged(0, horizontalAdapter.getItemCount());
        updateCountText();
        // With a restored pager, every stored material is pushed into it so its pages show
        // conversions finished before recreation.
        if (detailFragment == null || !detailFragment.isAdded())
        {
            drawerLayout.a();
        } else
        {
            MaterialAdapter selectedAdapter = mediaAdapter;
            iterator = selectedAdapter.convertMaterials.keySet().iterator();
            while (iterator.hasNext()) 
            {
                Long id = (Long)iterator.next();
                detailFragment.updateMaterial((ConvertMaterial)selectedAdapter.convertMaterials.get(id));
            }
        }
    }

    /**
     * annotationHelper is installed around super.onCreate and the previous value restored
     * afterwards; the extras are injected first because the base onCreate builds the thumbnail
     * fragment from videoBook.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        c_2 previousNotifier = c_2.a(annotationHelper);
        c_2.a((org.a.a.b.b_2) this);
        injectExtras();
        super.onCreate(bundle);
        c_2.a(previousNotifier);
        setContentView(R.layout.activity_select_videobook_material);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // Before API 5 the back key is not routed to onBackPressed automatically
        if (org.a.a.b_2.a() < 5 && keyCode == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * Home is always consumed: with no pager showing, the drawer toggle handles it; otherwise it
     * acts as a back press that leaves the pager.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        if (menuitem.getItemId() == android.R.id.home)
        {
            if (detailFragment == null || !detailFragment.isAdded())
                drawerToggle.a(menuitem);
            else
                onBackPressed();
            flag = true;
        } else
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    /**
     * Each overload passes this activity to annotationHelper only after the content view is set,
     * so views can be found.
     */
    @Override
    public final void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        annotationHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.a((org.a.a.b.a_2) this);
    }

    /**
     * Leaves videoBook unchanged when there are no extras or the mVideoBook key is absent.
     */
    private void injectExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("mVideoBook"))
            videoBook = (VideoBook)extras.getSerializable("mVideoBook");
    }

    /**
     * A replacement intent is read again, so videoBook follows the latest intent.
     */
    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras();
    }

    /**
     * Posted rather than run directly, so the dialog is built on the main thread even when a
     * conversion callback calls this from elsewhere.
     */
    @Override
    public final void showProgress()
    {
        mainHandler.post(new Runnable()
        {

            @Override
            public final void run()
            {
                SelectVideoBookMaterialActivity_.super.showProgress();
            }
        });
    }

    public static final class IntentBuilder extends org.a.a.a.a_2<SelectVideoBookMaterialActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context)
        {
            super(context, SelectVideoBookMaterialActivity_.class);
        }

        /**
         * Launch order: support fragment first, then platform fragment, then the stored context.
         * An Activity context goes through the support helper with the request code, and any other
         * context uses plain startActivity without it. The options Bundle argument is passed only
         * on API 16 and up, where those overloads exist.
         */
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
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                    {
                        fragment.startActivityForResult(c, requestCode, a);
                        return;
                    } else
                    {
                        fragment.startActivityForResult(c, requestCode);
                        return;
                    }
                }
                if (b instanceof Activity)
                {
                    android.support.v4.app.a_2.a((Activity)b, c, requestCode, a);
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= 16)
                {
                    b.startActivity(c, a);
                    return;
                } else
                {
                    b.startActivity(c);
                    return;
                }
            }
        }

        /**
         * Stores the book under mVideoBook, the key that injectExtras reads.
         */
        public final cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_.IntentBuilder videoBook(VideoBook videobook)
        {
            return (cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_.IntentBuilder)super.a("mVideoBook", videobook);
        }
    }

}
