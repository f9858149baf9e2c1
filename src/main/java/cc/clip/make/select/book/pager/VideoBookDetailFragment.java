/*
 * Creates the detail pager fragment from arguments and wires up its pager once the view exists.
 * The Builder writes the media array, the convert materials and the selected index into an
 * argument bundle. onCreate reads them back into the inherited fields before the base onCreate
 * builds the adapter from them. After the view is created, a finds the pager, makes a new player,
 * loads the media into the adapter and selects the starting page. It then prepares pages as the
 * pager reports positions and once after the pager's first layout.
 */
package cc.clip.make.select.book.pager;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.select.book.adapter.MaterialPagerAdapter;
import cc.clip.player.SafeMediaPlayer;
import cc.clip.util.SparseBooleanArrayParcelable;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class VideoBookDetailFragment extends VideoBookDetailPagerFragment
        implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private View contentView;
    private final org.a.a.b.c_2 viewChangedNotifier = new org.a.a.b.c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewChangedNotifier);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match the ones the Builder writes; no Builder method writes
            // mCheckedPositions.
            if (arguments.containsKey("mConvertMaterial")) {
                convertMaterials = (HashMap<Long, ConvertMaterial>) arguments.getSerializable("mConvertMaterial");
            }
            if (arguments.containsKey("mMedias")) {
                Parcelable[] parcelableArray = arguments.getParcelableArray("mMedias");
                Parcelable[] parcelables;
                if (parcelableArray == null) {
                    parcelables = null;
                } else {
                    // Copy into an array of the Media component type so it can be cast to Media[]
                    Object array = Array.newInstance(Media[].class.getComponentType(), parcelableArray.length);
                    System.arraycopy(parcelableArray, 0, array, 0, parcelableArray.length);
                    parcelables = (Parcelable[]) array;
                }
                medias = (Media[]) parcelables;
            }
            if (arguments.containsKey("mSelectedMediaIdx")) {
                selectedIndex = arguments.getInt("mSelectedMediaIdx");
            }
            if (arguments.containsKey("mCheckedPositions")) {
                checkedPositions = (SparseBooleanArrayParcelable) arguments.getParcelable("mCheckedPositions");
            }
        }
        // The base onCreate builds the adapter with convertMaterials, so the arguments must be
        // read before it runs.
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so this class inflates its own layout with
        // attachToRoot false, and the fragment manager adds the view to the container itself.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_select_videobook_detail_pager, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.a((org.a.a.b.a_2) this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final void a(org.a.a.b.a_2 views) {
        pager = (ViewPager) views.findViewById(R.id.pager);
        // A fresh player is made each time the view is created, matching the release in the base
        // onDestroyView.
        player = new SafeMediaPlayer();
        MaterialPagerAdapter pagerAdapter = adapter;
        List<Media> list = Arrays.asList(medias);
        // Clearing first keeps the items from doubling when the view is created again.
        pagerAdapter.items.clear();
        pagerAdapter.items.addAll(list);
        pager.setAdapter(adapter);
        pager.setCurrentItem(selectedIndex);
        // Whenever the listener's b receives a position, the page at that position is reset and
        // prepared.
        pager.a(new ViewPager.i() {
            @Override
            public final void b(int position) {
                preparePage(position);
            }
        });
        // Pages exist only after the pager lays out, so preparing the starting page waits for the
        // first global layout. The listener removes itself so it runs once, using the older method
        // name on platforms below 16, where removeOnGlobalLayoutListener is absent.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                preparePage(pager.getCurrentItem());
            }
        });
    }

    /**
     * Each setter stores one argument under the key onCreate reads, and a() attaches the bundle to
     * a new fragment.
     */
    public static final class Builder extends org.a.a.a.c_2<Builder, VideoBookDetailPagerFragment> {
        public final VideoBookDetailPagerFragment a() {
            VideoBookDetailFragment fragment = new VideoBookDetailFragment();
            fragment.setArguments(a);
            return fragment;
        }

        public final Builder convertMaterials(HashMap<Long, ConvertMaterial> convertMaterials) {
            a.putSerializable("mConvertMaterial", convertMaterials);
            return this;
        }

        public final Builder medias(Media[] medias) {
            a.putParcelableArray("mMedias", medias);
            return this;
        }

        public final Builder selectedIndex(int selectedIndex) {
            a.putInt("mSelectedMediaIdx", selectedIndex);
            return this;
        }
    }
}
