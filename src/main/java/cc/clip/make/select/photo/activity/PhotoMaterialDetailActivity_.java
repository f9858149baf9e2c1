/*
 * Shows one ConvertMaterial's media file in an image view and offers a next button that forwards
 * the material and A4 product to SelectVideoA4Activity_. A caller builds the launch intent with
 * Builder, whose setProduct and setMaterial write the mProduct and mMaterial extras. injectExtras_
 * reads those extras back in onCreate and again in setIntent. The layout is set last, and each
 * setContentView overload then passes the activity to viewInjector. a(finder) looks up the image
 * and next views through the finder it receives. Home and the back key both go through
 * onBackPressed.
 */
package cc.clip.make.select.photo.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.select.video.activity.SelectVideoA4Activity_;
import cc.clip.product.model.A4;

import com.a.a.g_2;

public final class PhotoMaterialDetailActivity_ extends BasePhotoActivity implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c_2 viewInjector = new org.a.a.b.c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        org.a.a.b.c_2 activityHelper = org.a.a.b.c_2.a(viewInjector);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // Extras are read before super.onCreate, so product and material are already set when
        // inherited onCreate code runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(activityHelper);
        setContentView(R.layout.activity_select_photo_material_detail);
    }

    // Reads the product and material handed over in the launch intent.
    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            if (extras_.containsKey("mProduct"))
            {
                product = (A4)extras_.getSerializable("mProduct");
            }
            if (extras_.containsKey("mMaterial"))
            {
                material = (ConvertMaterial)extras_.getSerializable("mMaterial");
            }
        }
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
        // When org.a.a.b_2.a() is below 5, the first press of key code 4 (repeat count 0) calls
        // onBackPressed. The default key handling still runs afterwards.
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
        imageView = (ImageView) finder.findViewById(R.id.image);
        View nextButton = finder.findViewById(R.id.next);
        if (nextButton != null)
        {
            nextButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Passes on the same material and product this screen was launched with;
                    // either is null if its key was missing from the extras.
                    SelectVideoA4Activity_.intentBuilder(PhotoMaterialDetailActivity_.this).setMaterial(material).setA4(product).a(-1);
                }
            });
        }
        // Requires material to be non-null with a media file; material is set only from the
        // mMaterial extra.
        g_2.a(this).a(material.getMedia().getFile()).a(imageView);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // The action bar's home item is handled the same way as the back key.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            handled = true;
        } else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public static final class Builder extends org.a.a.a.a_2<PhotoMaterialDetailActivity_.Builder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context)
        {
            super(context, PhotoMaterialDetailActivity_.class);
        }

        /**
         * Launch order: a support fragment if one is set, else a framework fragment, else b. If b
         * is an Activity, the call goes to android.support.v4.app.a_2.a with the request code.
         * Otherwise b.startActivity is used and requestCode is not passed. From SDK 16, a is
         * passed as the extra argument.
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
         * The keys must match those in injectExtras_: mProduct and mMaterial, singular, unlike the
         * mMaterials key the select-photo activities use.
         */
        public final Builder setProduct(A4 value)
        {
            return super.a("mProduct", value);
        }

        public final Builder setMaterial(ConvertMaterial value)
        {
            return super.a("mMaterial", value);
        }

    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        // Re-reading after setIntent keeps product and material in step with the newest intent;
        // keys absent from it leave the old values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
