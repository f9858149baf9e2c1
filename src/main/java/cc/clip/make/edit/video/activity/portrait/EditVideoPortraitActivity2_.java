/*
 * Wraps the portrait video edit screen. It reads the material and product type from the launching
 * intent's extras, runs the base onCreate, then sets the activity_edit_video_2 layout, fills five
 * inherited view fields and calls initViews. Four UI methods are re-posted to a main-looper
 * Handler, and importPhoto is handed to org.a.a.a_2.a. The nested IntentBuilder writes extras
 * under the same keys that loadExtras reads, and it chooses how the activity is started.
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
import cc.clip.make.model.Thumbnail;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.ProductType;

import com.appenguin.onboarding.ToolTipRelativeLayout;

import org.a.a.b.c_2;

public final class EditVideoPortraitActivity2_
extends PortraitVideoEditActivity
implements org.a.a.b.a_2, org.a.a.b.b_2
{

    /**
     * Each setContentView overload passes this activity to it right after the layout is set, so
     * every way of changing the content view goes through it.
     */
    private final c_2 injector = new c_2();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread from any calling thread;
     * posting always defers the call, even when the caller is already on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // register this activity for view injection while the base class is created
        c_2 activitycomponenthelper = c_2.a(injector);
        c_2.a((org.a.a.b.b_2) this);
        // Extras are read before super.onCreate, so material and productType are already set when
        // the base class's onCreate runs.
        loadExtras();
        super.onCreate(savedInstanceState);
        // Passes back the value returned by the first c_2.a call, once the base onCreate has
        // finished.
        c_2.a(activitycomponenthelper);
        // Set only after super.onCreate, and routed through the setContentView(int) override
        // below.
        setContentView(R.layout.activity_edit_video_2);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Called after super, so the layout's views already exist when the activity is passed on.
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

    /**
     * Callers chain withMaterial and withProduct on the returned builder before starting the
     * activity.
     */
    public static cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.IntentBuilder intentBuilder(Context context) {
        return new cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.IntentBuilder(context);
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
        // Each lookup is cast to the type of the matching base-class field; an id that is missing
        // from the layout leaves that field null.
        previewContainer = (RelativeLayout)viewfinder.findViewById(R.id.preview_container);
        cutAreaLabel = (TextView)viewfinder.findViewById(R.id.cut_description);
        videoView = (BaseEditVideoButtonsView)viewfinder.findViewById(R.id.edit_buttons);
        preview = (PreviewView)viewfinder.findViewById(R.id.preview);
        tooltipLayout = (ToolTipRelativeLayout)viewfinder.findViewById(R.id.warning);
        // Runs last, once all five fields are assigned.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Both done and home report true. Done calls finishWithMaterial, home goes back, and any
        // other id returns the base class's answer.
        boolean flag = true;
        int i = menuitem.getItemId();
        if (i != R.id.done) {
            if (i == android.R.id.home)
                onBackPressed();
            else
                flag = super.onOptionsItemSelected(menuitem);
        } else {
            finishWithMaterial();
        }
        return flag;
    }

    private void loadExtras() {
        // With no bundle, or with a key absent, material or productType keeps its current value; a
        // stored value of another type makes the cast throw ClassCastException.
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
        // Re-reads the extras so the new intent's values replace the fields; keys absent from the
        // new intent leave the earlier values in place.
        loadExtras();
    }

    // runs on the main thread
    @Override
    public void showProgress() {
        // The base showProgress runs later on the main looper, so this method returns before the
        // progress UI appears.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity2_.super.showProgress();
            }
        });
    }

    @Override
    public void showErrorDialog(final int errorCode, final android.content.DialogInterface.OnClickListener listener) {
        // errorCode and listener are final, so the posted runnable can capture them and pass them
        // on unchanged.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity2_.super.showErrorDialog(errorCode, listener);
            }
        });
    }

    @Override
    public void hideProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity2_.super.hideProgress();
            }
        });
    }

    @Override
    public void applyThumbnail(final Thumbnail thumbnail) {
        // Follows the same rule as the calls above: the base applyThumbnail always runs on the
        // main looper.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditVideoPortraitActivity2_.super.applyThumbnail(thumbnail);
            }
        });
    }

    // runs on a background thread
    @Override
    public void importPhoto(final Uri uri) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {

            @Override
            public void a() {
                // Any Throwable from the base import goes to the thread's default uncaught
                // exception handler, so it does not escape a().
                try {
                    EditVideoPortraitActivity2_.super.importPhoto(uri);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * The builder's type parameter is the builder itself, so withMaterial and withProduct return
     * it and calls can be chained.
     */
    public static final class IntentBuilder
    extends org.a.a.a.a_2<cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        /**
         * Picks the starter in this order: support fragment, framework fragment, the context b
         * when it is an Activity, and then b as a plain context. Only the fragment and Activity
         * branches pass request code i, so a plain context starts the activity without expecting a
         * result. From API 16 on, the overloads that also take a are used.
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
         * The key must stay equal to the one loadExtras reads, or the activity never receives the
         * material.
         */
        public cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.IntentBuilder withMaterial(ConvertMaterial convertmaterial) {
            return super.a("mMaterial", convertmaterial);
        }

        /**
         * Must match the "mNewProduct" key that loadExtras checks.
         */
        public cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.IntentBuilder withProduct(ProductType producttype) {
            return super.a("mNewProduct", producttype);
        }

        public IntentBuilder(Context context) {
            super(context, cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_.class);
        }
    }

}
