/*
 * Extends the greeting card preview screen with extra loading, view lookup, click handling and a
 * builder that launches it. onCreate reads the material and card from the intent before the
 * superclass runs, then sets the layout, and each setContentView variant passes the activity to
 * injectionHelper. The view callback a stores the image view, wires the optional complete button
 * to open a CreateVideoFragment, queues showStampedPreview through org.a.a.a_2.a and shows the
 * card's product file in the image. setPreviewBitmap posts its superclass call to the main thread
 * through handler.
 */
package cc.clip.make.preview.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.o;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.clip.R;
import cc.clip.make.fragment.CreateVideoFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.GreetingCard;

public final class ZoomPreviewActivity_ extends GreetingCardPreviewActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {
    /**
     * Made the current helper only during super.onCreate; after each content view change it
     * receives the activity.
     */
    private final org.a.a.b.c_2 injectionHelper = new org.a.a.b.c_2();
    /**
     * Bound to the main looper, so setPreviewBitmap's posted work runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned helper is restored after super.onCreate, limiting the swap to the
        // superclass's creation.
        org.a.a.b.c_2 previousHelper = org.a.a.b.c_2.a(this.injectionHelper);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Read before super.onCreate so material and card are already set when the superclass
        // runs.
        this.readExtras();
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousHelper);
        // Goes through the overridden setContentView(int), so the helper receives the activity
        // once this layout exists.
        this.setContentView(R.layout.activity_photo_preview);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super.setContentView so the new layout's views are attached before the
        // helper gets the activity.
        this.injectionHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.a((org.a.a.b.a_2) this);
    }

    /**
     * Callers start the screen through this builder; setMaterial and setProduct write the keys
     * readExtras reads.
     */
    public static ZoomPreviewBuilder intentBuilder(Context context) {
        return new ZoomPreviewBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Very old platforms don't route the back key to onBackPressed() themselves
        if (org.a.a.b_2.a() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(org.a.a.b.a_2 views) {
        this.imageView = (ImageView) views.findViewById(R.id.image);
        // The complete button is optional in the layout; without it no fragment can be opened from
        // this screen.
        View completeView = views.findViewById(R.id.complete);
        if (completeView != null) {
            completeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GreetingCardPreviewActivity activity = ZoomPreviewActivity_.this;
                    // Any earlier preview fragment is removed in the same transaction that adds
                    // the new one, so repeated taps keep a single fragment tagged with the
                    // CreateVideoFragment class name.
                    o transaction = activity.getSupportFragmentManager().a();
                    if (activity.previewFragment != null) {
                        transaction.b(activity.previewFragment);
                    }
                    activity.previewFragment = CreateVideoFragment.newInstance(activity.card, activity.material);
                    transaction.a(activity.previewFragment,CreateVideoFragment.class.getName()).b();
                }
            });
        }
        // showStampedPreview is only handed off here, while the image below is set immediately.
        this.showStampedPreview();
        // card is dereferenced without a null check, so a missing mProduct extra fails at this
        // point.
        this.imageView.setImageURI(Uri.fromFile(this.card.getProductFile()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the keys mMaterial and mProduct; a value of another type under either key fails the
     * cast with ClassCastException, and an absent key leaves its field unchanged.
     */
    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mMaterial")) {
                this.material = (ConvertMaterial) extras.getSerializable("mMaterial");
            }

            if (extras.containsKey("mProduct")) {
                this.card = (GreetingCard) extras.getSerializable("mProduct");
            }
        }

    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Keeps material and card in step with the newest intent.
        this.readExtras();
    }

    @Override
    public void setPreviewBitmap( final Bitmap bitmap) {
        // Posting lets bitmaps come from any thread; the superclass applies them later, in posting
        // order.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
              ZoomPreviewActivity_.super.setPreviewBitmap(bitmap);
            }
        });
    }

    @Override
    public void showStampedPreview() {
        // The superclass work is wrapped in a task handed to org.a.a.a_2.a with two empty strings;
        // any Throwable it raises goes to the default uncaught-exception handler of the running
        // thread.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", "") {
            @Override
            public void a() {
                try {
                	ZoomPreviewActivity_.super.showStampedPreview();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    /**
     * Fills an intent that targets ZoomPreviewActivity_ with extras and launches it.
     */
    public static final class ZoomPreviewBuilder extends org.a.a.a.a_2<ZoomPreviewBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ZoomPreviewBuilder(Context context) {
            super(context, ZoomPreviewActivity_.class);
        }

        @Override
        public void a(int requestCode) {
            // Only the first matching branch runs: support fragment, platform fragment, Activity
            // context, then plain Context; the argument a is passed only on API 16 and above, and
            // the plain Context branches ignore requestCode.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.c, requestCode);
            } else if (this.fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.c, requestCode, this.a);
                } else {
                    this.fragment.startActivityForResult(this.c, requestCode);
                }
            } else if (this.b instanceof Activity) {
                android.support.v4.app.a_2.a((Activity)this.b, this.c, requestCode, this.a);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.b.startActivity(this.c, this.a);
            } else {
                this.b.startActivity(this.c);
            }

        }

        public ZoomPreviewBuilder setMaterial(ConvertMaterial material) {
            return super.a("mMaterial", material);
        }

        public ZoomPreviewBuilder setProduct(GreetingCard card) {
            return super.a("mProduct", card);
        }
    }
}
