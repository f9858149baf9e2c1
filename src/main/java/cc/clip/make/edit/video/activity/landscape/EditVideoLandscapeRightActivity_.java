/*
 * Concrete right-landscape editor on EditVideoLandscapeRightBase, matching the left variant except
 * that it sets activity_edit_video_right. Extras "mNewProduct" and "mMaterial" are loaded inside
 * the notifier swap before the parent's onCreate. After each setContentView overload the activity
 * is passed to notifier, and a(viewfinder) binds views and then calls initViews. UI calls are
 * reposted to the main looper, importPhoto goes through org.a.a.a_2.a, and IntentBuilder starts
 * this class with the same extra keys.
 */
package cc.clip.make.edit.video.activity.landscape;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.view.BaseEditVideoButtonsView;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.ProductType;

import com.appenguin.onboarding.ToolTipRelativeLayout;

public final class EditVideoLandscapeRightActivity_ extends EditVideoLandscapeRightBase implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final org.a.a.b.c_2 notifier;
    /**
     * Handler on the main looper; every UI override below posts through it instead of running on
     * the caller's thread.
     */
    private Handler mainHandler;

    public EditVideoLandscapeRightActivity_() {
        this.notifier = new org.a.a.b.c_2();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        // The back key triggers onBackPressed here only if org.a.a.b_2.a() returns less than 5 and
        // getRepeatCount is 0; the parent's onKeyDown is called regardless.
        if (org.a.a.b_2.a() < 5 && i == android.view.KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public final void a(org.a.a.b.a_2 viewfinder) {
        // Fields are filled from the given finder, null where an id is absent, and initViews is
        // called only after all five are assigned.
        videoView = (BaseEditVideoButtonsView) viewfinder.findViewById(R.id.edit_buttons);
        previewContainer = (RelativeLayout) viewfinder.findViewById(R.id.preview_container);
        preview = (PreviewView) viewfinder.findViewById(R.id.preview);
        cutAreaLabel = (TextView) viewfinder.findViewById(R.id.cut_description);
        tooltipLayout = (ToolTipRelativeLayout) viewfinder.findViewById(R.id.warning);
        initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        switch (i) {
            // Done calls finishWithMaterial and home calls onBackPressed, each returning true;
            // unknown items fall through to the parent.
            case R.id.done:
                finishWithMaterial();

                break;

            case android.R.id.home:
                onBackPressed();

                break;

            default:
                return super.onOptionsItemSelected(menuitem);
        }
        return true;
    }

    private void loadExtras() {
        // With no bundle or no matching key, productType and material keep their current values.
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mNewProduct")) {
                productType = (ProductType) extras.getSerializable("mNewProduct");
            }
            if (extras.containsKey("mMaterial")) {
                material = (ConvertMaterial) extras.getSerializable("mMaterial");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Only loadExtras and super.onCreate run with this activity's notifier swapped in; the
        // value c_2.a returned goes back to c_2.a right after.
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(notifier);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Loaded before super.onCreate so the parent's creation already has productType and
        // material.
        loadExtras();
        super.onCreate(bundle);
        org.a.a.b.c_2.a(previousNotifier);
        // Setting the layout after the swap is undone runs it through the overridden
        // setContentView.
        setContentView(R.layout.activity_edit_video_right);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // notifier is called only after super.setContentView, once the layout's views exist.
        notifier.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        notifier.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier.a((org.a.a.b.a_2) this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // A new intent replaces extras-derived fields only for keys it carries.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public final void applyThumbnail(final Thumbnail thumbnail) {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeRightActivity_.super.applyThumbnail(thumbnail);
            }

        });
    }

    @Override
    public final void hideProgress() {
        // The parent's hideProgress is queued on the main thread, so it runs after this call
        // returns.
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeRightActivity_.super.hideProgress();
            }

        });
    }

    @Override
    public final void importPhoto(final Uri uri) {
        // importPhoto is wrapped in a task object given to org.a.a.a_2.a, and the parent's version
        // runs inside its a() method.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {

            @Override
            public final void a() {
                try {
                    EditVideoLandscapeRightActivity_.super.importPhoto(uri);
                } catch (Throwable throwable) {
                    // Throwables from the wrapped call are passed to the default
                    // uncaught-exception handler for the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showErrorDialog(final int resId, final android.content.DialogInterface.OnClickListener listener) {
        // resId and listener are final so the posted runnable can hand them to the parent's dialog
        // later.
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeRightActivity_.super.showErrorDialog(resId, listener);
            }

        });
    }

    @Override
    public final void showProgress() {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeRightActivity_.super.showProgress();
            }

        });
    }

    /**
     * Intent builder for EditVideoLandscapeRightActivity_, whose with methods set the extras
     * loadExtras expects.
     */
    public static final class IntentBuilder extends org.a.a.a.a_2<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;


        public IntentBuilder(Context context) {
            super(context, cc.clip.make.edit.video.activity.landscape.EditVideoLandscapeRightActivity_.class);
        }

        // Starts the activity for a result from the fragment or context this builder was created with
        @Override
        public final void a(int requestCode) {
            // Checked in order: support fragment, platform fragment, Activity context, other
            // context. A non-Activity context gets plain startActivity, which ignores requestCode,
            // and devices below SDK 16 take the shorter overloads.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else
                    fragment.startActivityForResult(c, requestCode);
            } else if (b instanceof Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult((Activity) b, c, requestCode, a);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    b.startActivity(c, a);
                } else
                    b.startActivity(c);
            }
        }

        public final IntentBuilder withProduct(ProductType val){
            return super.a("mNewProduct", val);
        }

        public final IntentBuilder withMaterial(ConvertMaterial val){
            // Stored under "mMaterial", the key loadExtras looks up.
            return super.a("mMaterial", val);
        }
    }

}
