/*
 * Landscape form of the photo picker, built on AbstractSelectPhotoActivity through
 * SelectPhotoBaseActivity. Builder writes the product and material under mProduct and mMaterials.
 * injectExtras_ reads them into the inherited fields before super.onCreate, and the layout is set
 * last. a(finder) binds the list, complete button and state view, then calls setupViews. Both the
 * complete button and the done menu item end in finishWithSelection. Home goes to onBackPressed
 * and so returns RESULT_CANCELED.
 */
package cc.clip.make.select.photo.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.ProductType;
import cc.clip.view.StateLayout;

public final class SelectPhotoLandscapeActivity_ extends SelectPhotoBaseActivity implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c_2 viewInjector = new org.a.a.b.c_2();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        org.a.a.b.c_2 activityHelper = org.a.a.b.c_2.a(viewInjector);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        // setupViews later hands product and material to FindGoodMarkerFragment.newInstance.
        // Reading them first puts them in place before any later step of creation uses them.
        injectExtras_();
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(activityHelper);
        setContentView(R.layout.activity_select_photo_landscape);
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
        // Only when org.a.a.b_2.a() is below 5 does a non-repeated key code 4 call onBackPressed
        // here. super.onKeyDown runs in every case.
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
        // All three views are bound before setupViews, which uses stateView and recyclerView
        // without a null check.
        recyclerView = (RecyclerView) finder.findViewById(android.R.id.list);
        completeButton = (Button) finder.findViewById(R.id.complete);
        stateView = (StateLayout) finder.findViewById(R.id.state);
        // The layout may lack R.id.complete; this null check matches the one in setupViews.
        if (completeButton != null)
        {
            completeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    SelectPhotoLandscapeActivity_.this.finishWithSelection();
                }
            });
        }
        setupViews();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        int id = item.getItemId();
        // R.id.done is tested first. The done item exists only because the inherited
        // onCreateOptionsMenu inflates it in landscape.
        if (id == R.id.done)
        {
            finishWithSelection();
            handled = true;
        } else
        {
            if (id == android.R.id.home)
            {
                onBackPressed();
                handled = true;
            } else
            {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    public static final class Builder extends org.a.a.a.a_2<SelectPhotoLandscapeActivity_.Builder>
    {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public Builder(Context context)
        {
            super(context, SelectPhotoLandscapeActivity_.class);
        }

        /**
         * A support fragment takes precedence over a framework fragment, and either takes
         * precedence over b. When b is not an Activity, b.startActivity runs without the request
         * code. From SDK 16, a is also passed as the extra argument.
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

        public final Builder withProduct(ProductType value)
        {
            return super.a("mProduct", value);
        }

        public final Builder withMaterial(ConvertMaterial value)
        {
            // mMaterials, plural, is the key injectExtras_ below reads; a caller that used
            // mMaterial would leave material unset.
            return super.a("mMaterials", value);
        }

    }

    // Reads the product and material handed over in the launch intent.
    private void injectExtras_()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            // A key missing from the extras leaves the field at its previous value, which matters
            // when setIntent calls this again.
            if (extras_.containsKey("mProduct"))
            {
                product = (ProductType)extras_.getSerializable("mProduct");
            }
            if (extras_.containsKey("mMaterials"))
            {
                material = (ConvertMaterial)extras_.getSerializable("mMaterials");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        // Extras are re-read so the fields follow the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
