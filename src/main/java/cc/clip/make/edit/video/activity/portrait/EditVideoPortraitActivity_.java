/*
 * Sets up the portrait video edit screen. It loads the material and product type from the intent
 * extras, calls checkNavigator, runs the base onCreate, then sets the activity_edit_video layout.
 * View binding fills five inherited fields, wires the next button to showStampFragment, calls
 * initViews and, on a first launch, asks for a preview screenshot. Five UI methods are re-posted
 * to a main-looper Handler, while extractPreviewScreenShot and importPhoto go through
 * org.a.a.a_2.a. The help menu item shows a hint fragment kept in editFragment.
 */
package cc.clip.make.edit.video.activity.portrait;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.view.BaseEditVideoButtonsView;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Photo;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.ProductType;

import com.appenguin.onboarding.ToolTipRelativeLayout;

import org.a.a.b.c_2;

public final class EditVideoPortraitActivity_
extends VideoEditPortraitActivity
implements org.a.a.b.a_2, org.a.a.b.b_2
{

    /**
     * Shared by the three setContentView overloads, each of which passes this activity to it after
     * the base layout call.
     */
    private final c_2 injector = new c_2();
    /**
     * Runnables posted here run on the UI thread in posting order, after the posting method has
     * returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // register this activity for view injection while the base class is created
        c_2 activitycomponenthelper = c_2.a(injector);
        c_2.a((org.a.a.b.b_2) this);
        // Extras come first, so checkNavigator and the base onCreate both see material and
        // productType.
        loadExtras();
        checkNavigator();
        // checkNavigator runs before the base onCreate and before any layout exists.
        super.onCreate(savedInstanceState);
        c_2.a(activitycomponenthelper);
        // Set only after the base onCreate has returned, through the override below.
        setContentView(R.layout.activity_edit_video);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Called after super, so the new layout's views are in place.
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a((org.a.a.b.a_2) this);
    }

    public static cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.IntentBuilder intentBuilder(Context context) {
        return new cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // back key handling for very old SDK versions
        if (org.a.a.b_2.a() < 5 && i == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
            // Repeats of a held key are ignored. The event still goes on to super.onKeyDown
            // afterwards.
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void a(org.a.a.b.a_2 viewfinder) {
        // An id missing from the layout leaves its field null, because each lookup result is cast
        // as is.
        cutAreaLabel = (TextView)viewfinder.findViewById(R.id.cut_description);
        videoView = (BaseEditVideoButtonsView)viewfinder.findViewById(R.id.edit_buttons);
        tooltipLayout = (ToolTipRelativeLayout)viewfinder.findViewById(R.id.warning);
        preview = (PreviewView)viewfinder.findViewById(R.id.preview);
        previewContainer = (RelativeLayout)viewfinder.findViewById(R.id.preview_container);
        // next_btn is optional: if the layout lacks it, no listener is set and binding goes on.
        View view = viewfinder.findViewById(R.id.next_btn);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1) {
                    showStampFragment();
                }
            });
        }
        // initViews runs only after all five fields are assigned, and before any screenshot is
        // requested.
        initViews();
        // This call reaches the override below, so the screenshot work is handed to org.a.a.a_2.a
        // instead of running inline.
        if (firstLaunch)
            extractPreviewScreenShot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.help; its helpBtn item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Home and helpBtn both return true; any other id returns the base class's result.
        boolean flag = true;
        int i = menuitem.getItemId();
        if (i != android.R.id.home) {
            if (i == R.id.helpBtn) {
                // Built on the first help tap and reused on later taps.
                if (editFragment == null)
                    editFragment = cc.clip.make.edit.video.hint.HintMovableTextureFragment.newBuilder().build();
                // The fragment is added only while it is not visible, so a tap while the hint is
                // showing does nothing. It is placed in android.R.id.content with the
                // BaseHintFragment class name.
                if (!editFragment.isVisible())
                    getSupportFragmentManager().a().a(android.R.id.content, editFragment, cc.clip.make.edit.video.hint.BaseHintFragment.class.getName()).a().b();
            } else {
                flag = super.onOptionsItemSelected(menuitem);
            }
        } else {
            onBackPressed();
        }
        return flag;
    }

    private void loadExtras() {
        // A null bundle or an absent key leaves the field unchanged; a value of the wrong type
        // makes the cast throw.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("mMaterial")) {
                material = (ConvertMaterial)bundle.getSerializable("mMaterial");
            }
            if (bundle.containsKey("mNewProduct")) {
                productType = (ProductType)bundle.getSerializable("mNewProduct");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reloading after replacing the intent lets its extras overwrite the fields.
        loadExtras();
    }

    // runs on the main thread
    @Override
    public void refreshMarker() {
        // refreshMarker and the four overrides below share one rule: the base method runs on the
        // main looper after this call returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity_.super.refreshMarker();
            }
        });
    }

    @Override
    public void applyPhotoToPreview(final Photo photo, final com.c.a.a.a.a_2 data) {
        // photo and data are captured and passed unchanged to the base method on the UI thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity_.super.applyPhotoToPreview(photo, data);
            }
        });
    }

    @Override
    public void dismissProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity_.super.dismissProgress();
            }
        });
    }

    @Override
    public void showMessageDialog(final int i, final android.content.DialogInterface.OnClickListener onclicklistener) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The message id i and the listener are passed on as given.
                EditVideoPortraitActivity_.super.showMessageDialog(i, onclicklistener);
            }
        });
    }

    @Override
    public void showProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity_.super.showProgress();
            }
        });
    }

    // runs on a background thread
    @Override
    public void extractPreviewScreenShot() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {

            @Override
            public void a() {
                try {
                    // A Throwable from the base extraction is routed to the default uncaught
                    // exception handler rather than thrown out of a().
                    EditVideoPortraitActivity_.super.extractPreviewScreenShot();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    // runs on a background thread
    @Override
    public void importPhoto(final Uri uri) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {

            @Override
            public void a() {
                try {
                    // Failures are handled in the same way as in extractPreviewScreenShot above.
                    EditVideoPortraitActivity_.super.importPhoto(uri);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Launches EditVideoPortraitActivity_; the extras it writes are read back by loadExtras.
     */
    public static final class IntentBuilder
    extends org.a.a.a.a_2<cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        /**
         * The order is: support fragment, framework fragment, Activity context, then plain
         * context. Request code i is dropped in the two plain-context branches, and API 16 or
         * later uses the overloads that take a.
         */
        @Override
        public void a(int i) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, i);
            } else if (fragment != null) {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(c, i, a);
                } else {
                    fragment.startActivityForResult(c, i);
                }
            } else if (b instanceof Activity) {
                android.support.v4.app.a_2.a((Activity)b, c, i, a);
            } else if (android.os.Build.VERSION.SDK_INT >= 16) {
                b.startActivity(c, a);
            } else {
                b.startActivity(c);
            }
        }

        /**
         * The "mMaterial" key must match the one in loadExtras.
         */
        public cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.IntentBuilder withMaterial(ConvertMaterial convertmaterial) {
            return super.a("mMaterial", convertmaterial);
        }

        /**
         * The "mNewProduct" key must match the one in loadExtras, or productType keeps its current
         * value.
         */
        public cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.IntentBuilder withProduct(ProductType producttype) {
            return super.a("mNewProduct", producttype);
        }

        public IntentBuilder(Context context) {
            super(context, cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_.class);
        }
    }

}
