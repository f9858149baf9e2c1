/*
 * Concrete left-landscape editor on EditVideoLandscapeLeftBase that adds intent extras, view
 * binding, the done menu and thread handoff. onCreate reads the "mMaterial" and "mNewProduct"
 * extras before the parent's onCreate, then sets activity_edit_video_left. Every setContentView
 * overload passes this activity to notifier, and a(viewfinder) binds the layout's views and calls
 * initViews. Progress, thumbnail and error-dialog calls are reposted to the main looper,
 * importPhoto is routed through org.a.a.a_2.a, and IntentBuilder writes the same two extra keys.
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

public final class EditVideoLandscapeLeftActivity_ extends EditVideoLandscapeLeftBase implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final org.a.a.b.c_2 notifier;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler mainHandler;

    public EditVideoLandscapeLeftActivity_() {
        this.notifier = new org.a.a.b.c_2();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // onBackPressed is called here only when org.a.a.b_2.a() is below 5 and the back press is
        // not a repeat (count 0); super.onKeyDown still runs afterward in every case.
        if (org.a.a.b_2.a() < 5 && i == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, event);
    }

    @Override
    public final void a(org.a.a.b.a_2 viewfinder) {
        // Each lookup goes through the given finder, and an id missing from the layout leaves its
        // field null. initViews runs last, so every field is assigned before it runs.
        videoView = (BaseEditVideoButtonsView) viewfinder.findViewById(R.id.edit_buttons);
        cutAreaLabel = (TextView) viewfinder.findViewById(R.id.cut_description);
        preview = (PreviewView) viewfinder.findViewById(R.id.preview);
        tooltipLayout = (ToolTipRelativeLayout) viewfinder.findViewById(R.id.warning);
        previewContainer = (RelativeLayout) viewfinder.findViewById(R.id.preview_container);
        initViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem) {
        // Home acts as back and done finishes with the material; both return true to consume the
        // event, and any other item goes to the parent.
        int i = menuitem.getItemId();
        switch (i) {
            case android.R.id.home:
                onBackPressed();

                break;

            case R.id.done:
                finishWithMaterial();

                break;

            default:
                return super.onOptionsItemSelected(menuitem);
        }
        return true;
    }

    private void loadExtras() {
        // A missing bundle or key leaves material and productType as they were, so re-reading
        // never clears them.
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mMaterial")) {
                material = (ConvertMaterial) extras.getSerializable("mMaterial");
            }
            if (extras.containsKey("mNewProduct")) {
                productType = (ProductType) extras.getSerializable("mNewProduct");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The notifier swap wraps only loadExtras and the parent's onCreate; whatever c_2.a
        // returned is handed back to c_2.a once super.onCreate returns.
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(notifier);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Extras load before super.onCreate so the parent already sees material and productType.
        loadExtras();
        super.onCreate(bundle);
        org.a.a.b.c_2.a(previousNotifier);
        // The layout is set last, outside the notifier swap, through the overridden setContentView
        // below.
        setContentView(R.layout.activity_edit_video_left);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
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
        // Re-reading extras lets a replaced intent update material and productType.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public final void applyThumbnail(final Thumbnail thumbnail) {
        // The parent's applyThumbnail runs later on the main thread and this call returns at once;
        // thumbnail is final so the runnable can capture it.
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeLeftActivity_.super.applyThumbnail(thumbnail);
            }

        });
    }

    @Override
    public final void hideProgress() {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeLeftActivity_.super.hideProgress();
            }

        });
    }

    @Override
    public final void importPhoto(final Uri uri) {
        // The parent's importPhoto is not called directly; it sits in the a() method of a task
        // object handed to org.a.a.a_2.a.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {

            @Override
            public final void a() {
                try {
                    EditVideoLandscapeLeftActivity_.super.importPhoto(uri);
                } catch (Throwable throwable) {
                    // Anything thrown inside the task goes to the default uncaught-exception
                    // handler along with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void showErrorDialog(final int resId, final android.content.DialogInterface.OnClickListener listener) {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeLeftActivity_.super.showErrorDialog(resId, listener);
            }

        });
    }

    @Override
    public final void showProgress() {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                EditVideoLandscapeLeftActivity_.super.showProgress();
            }

        });
    }

    /**
     * Builds an intent for EditVideoLandscapeLeftActivity_; its with methods store extras under
     * the keys loadExtras reads.
     */
    public static final class IntentBuilder extends org.a.a.a.a_2<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;


        public IntentBuilder(Context context) {
            super(context, cc.clip.make.edit.video.activity.landscape.EditVideoLandscapeLeftActivity_.class);
        }

        // Starts the activity for a result from the fragment or context this builder was created with
        @Override
        public final void a(int requestCode) {
            // Sources are tried in order: support fragment, platform fragment, Activity, then any
            // other context. Only the last branch uses startActivity, so requestCode is dropped
            // there and no result comes back. Below SDK 16 the calls without the extra argument
            // are used.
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

        public final IntentBuilder withMaterial(ConvertMaterial val){
            return super.a("mMaterial", val);
        }

        public final IntentBuilder withProduct(ProductType val){
            return super.a("mNewProduct", val);
        }
    }

}
