/*
 * Shows the user's cards and stickers as two swipeable tabs. It opens the viewer from the scan
 * menu item or through openViewer. onCreate binds the views and sets up the action bar. It then
 * connects MyPagePagerAdapter to the pager and the pager to the tab layout. PageType holds each
 * tab's title and builds its fragment by index. On reaching the sticker tab, the page listener
 * closes that list's open swipes.
 */
package cc.clip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.adapter.MyPagePagerAdapter;
import cc.clip.fragment.MyStickerListFragment;
import cc.clip.io.ViewerOpener;
import cc.clip.viewer.activity.ViewerActivity;

public class MyPageActivity extends android.support.v7.a.f
        implements ViewerOpener {

    @Bind(R.id.tab_layout)
    TabLayout mSlidingTabs;
    @Bind(R.id.pager)
    ViewPager mPager;

    private MyPagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_mypage);

        // This must follow setContentView, because binding looks up the pager and the tabs in the
        // inflated layout.
        ButterKnife.bind(this);

        android.support.v7.a.a_2 supportActionBar = c();
        if(supportActionBar != null) {
            supportActionBar.a(R.string.app_name);
            supportActionBar.a(true);
        }

        adapter = new MyPagePagerAdapter(getSupportFragmentManager(), this);
        // The limit equals the page count, 2, so neither tab's fragment is destroyed while the
        // other tab is shown.
        mPager.setOffscreenPageLimit(PageType.values().length);
        mPager.setAdapter(adapter);
        mPager.a(pageChangeListener);
        // This must run after setAdapter so the tabs are built from the adapter's pages.
        mSlidingTabs.setupWithViewPager(mPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.scan:
                // The scan item starts the viewer with a null URL, while openViewer passes the URL
                // it receives.
                startActivity(ViewerActivity.createIntent(this, null));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private ViewPager.f pageChangeListener = new ViewPager.f() {
        @Override
        public void a(int position, float positionOffset) {
            // 処理なし
        }

        @Override
        public void a(int position) {
            // Index 1 is STICKER. Casting the current fragment to MyStickerListFragment works
            // because both tabs use that class.
            if(position == 1) {
                MyStickerListFragment fragment
                        = (MyStickerListFragment) adapter.a(mPager, mPager.getCurrentItem());
                fragment.closeAllSwipes();
            }
        }

        @Override
        public void b(int state) {
            // 処理なし
        }
    };

    @Override
    public final void openViewer(String url) {
        startActivity(ViewerActivity.createIntent(MyPageActivity.this, url));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyPageActivity.class);
    }

    /**
     * マイページの表示項目タイプ
     */
    public enum PageType {

        CARD(R.string.card),
        STICKER(R.string.sticker),
        ;

        public int titleRes;

        PageType(int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * Index 0 gives a MyStickerListFragment created with 2 and index 1 one created with 3. Any
         * other index, such as 2, throws IllegalArgumentException.
         */
        public static Fragment createFragment(int index) {
            switch (index) {
                case 0:
                    return MyStickerListFragment.newInstance(2);
                case 1:
                    return MyStickerListFragment.newInstance(3);
                default:
                    throw new IllegalArgumentException(index + "番目のFragmentなんてありません");
            }
        }

    }
}
