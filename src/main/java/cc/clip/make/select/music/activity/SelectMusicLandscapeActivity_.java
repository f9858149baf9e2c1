/*
 * Concrete landscape screen built on SelectMusicActivity. onCreate reads the source from the
 * intent, runs the base setup and then sets the layout; each setContentView hands this activity to
 * the component helper. a(...) looks up stateView and listView, hooks item clicks to
 * onMusicClicked and starts loading. loadMusics and downloadMusic are handed to org.a.a.a_2.a as
 * named tasks, while the UI methods the base calls from them are re-posted to the main thread.
 * LandscapeIntentBuilder starts the screen with the source stored under "mSrc".
 */
package cc.clip.make.select.music.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.clip.R;
import cc.clip.make.model.Music;
import cc.clip.make.select.music.source.SelectMusicSrcFragment.Source;
import cc.clip.view.StateLayout;

import java.util.List;

public final class SelectMusicLandscapeActivity_
    extends SelectMusicLandscapeBase
    implements org.a.a.b.a_2, org.a.a.b.b_2
{
    private final org.a.a.b.c_2 componentHelper = new org.a.a.b.c_2();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The value returned by c_2.a(componentHelper) is restored through c_2.a(previous) once
        // super.onCreate returns. The source is read first, so the base onCreate already sees it.
        org.a.a.b.c_2 previous = org.a.a.b.c_2.a(componentHelper);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        loadSourceFromIntent();
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previous);
        // setupListView, reached from a(...), uses the adapter created in the base onCreate, so
        // the layout is set only after that.
        setContentView(R.layout.activity_select_music);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        componentHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        componentHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        componentHelper.a((org.a.a.b.a_2) this);
    }

    public static SelectMusicLandscapeActivity_.LandscapeIntentBuilder intentBuilder(
        Context context) {
        return new SelectMusicLandscapeActivity_.LandscapeIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed for the back key only on its first press (repeat count 0) and only
        // while org.a.a.b_2.a() returns less than 5. The event still goes on to super.onKeyDown.
        if ((org.a.a.b_2.a() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void a(org.a.a.b.a_2 finder) {
        stateView = (StateLayout) finder.findViewById(R.id.state);
        listView = (ListView) finder.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long
                    l) {
                    SelectMusicLandscapeActivity_.this.onMusicClicked((Music)
                        adapterView.getAdapter().getItem(i));
                }
            });
        }
        setupListView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Leaves source at its default NATIONAL when there are no extras or no "mSrc" key.
     */
    private void loadSourceFromIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (((extras)!=(null))&&(extras.containsKey("mSrc"))) {
            source = ((Source) extras.getSerializable("mSrc"));
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadSourceFromIntent();
    }

    public static final class LandscapeIntentBuilder
        extends org.a.a.a.a_2<SelectMusicLandscapeActivity_.LandscapeIntentBuilder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LandscapeIntentBuilder(Context context) {
            super(context, SelectMusicLandscapeActivity_.class);
        }

        @Override
        public final void a(int requestCode) {
            if (supportFragment!=null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment!=null) {
                if (Build.VERSION.SDK_INT>=16) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    fragment.startActivityForResult(c, requestCode);
                }
            } else if (b instanceof Activity) {
                android.support.v4.app.a_2.a(((Activity) b), c, requestCode, a);
            } else {
                if (Build.VERSION.SDK_INT>=16) {
                    b.startActivity(c, a);
                } else {
                    b.startActivity(c);
                }
            }
        }

        public final SelectMusicLandscapeActivity_.LandscapeIntentBuilder withSource(Source source) {
            // Stores the source under the same "mSrc" key that loadSourceFromIntent reads.
            return super.a("mSrc", source);
        }
    }

    @Override
    public final void showMusics(final List<Music> musics) {
        // Posted so the adapter changes happen on the UI thread whichever thread calls this. The
        // same posting is used by the other UI overrides below.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                SelectMusicLandscapeActivity_.super.showMusics(musics);
            }
        });
    }

    @Override
    public final void returnResult(final Music music, final com.c.a.a.a.a_2 meta) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                SelectMusicLandscapeActivity_.super.returnResult(music, meta);
            }
        });
    }

    @Override
    public final void dismissProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                SelectMusicLandscapeActivity_.super.dismissProgress();
            }
        });
    }

    @Override
    public final void showProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                SelectMusicLandscapeActivity_.super.showProgress();
            }
        });
    }

    @Override
    public final void showDownloadError() {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                SelectMusicLandscapeActivity_.super.showDownloadError();
            }
        });
    }

    @Override
    public final void loadMusics() {
        // The "getMusics" id is the one SelectMusicActivity.onPause passes to org.a.a.a_2.a. Any
        // Throwable goes to the default uncaught exception handler, so a failure is handled as an
        // uncaught exception rather than vanishing inside the task.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("getMusics", "") {
            @Override
            public final void a() {
                try {
                    SelectMusicLandscapeActivity_.super.loadMusics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void downloadMusic(final Music music) {
        // Same wrapping as loadMusics under the "downloadMusic" id. The base method's UI calls go
        // through the posted overrides above.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("downloadMusic", "") {
            @Override
            public final void a() {
                try {
                    SelectMusicLandscapeActivity_.super.downloadMusic(music);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
