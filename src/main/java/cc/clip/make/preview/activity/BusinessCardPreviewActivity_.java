/*
 * Extends the business card preview screen with intent-extra loading, view lookup, menu handling
 * and two thread hand-offs, and adds a builder that launches it. onCreate reads the material and
 * card from the launching intent before the superclass runs, then sets the layout. Each
 * setContentView variant passes the activity to injectionHelper, and the view callback a stores
 * both face ImageViews and then calls showCutFaces. showCutFaces hands the superclass work to
 * org.a.a.a_2.a, while setFaceBitmaps posts its superclass call through handler, and the order
 * menu item opens a CreateVideoFragment built from the same card and material.
 */
package cc.clip.make.preview.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.o;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.clip.R;
import cc.clip.make.fragment.CreateVideoFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.BusinessCard;

public final class BusinessCardPreviewActivity_
  extends BusinessCardPreviewActivity
  implements org.a.a.b.a_2, org.a.a.b.b_2
{
  /**
   * Made the current helper only for the span of super.onCreate, and given the activity again
   * after every setContentView call.
   */
  private final org.a.a.b.c_2 injectionHelper = new org.a.a.b.c_2();
  /**
   * Bound to the main looper, so a Runnable posted here runs on the UI thread whichever thread
   * posts it; setFaceBitmaps relies on this.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {

	// The previously current helper returned here is put back once super.onCreate has finished, so
	// the swap covers only the superclass's creation.
	org.a.a.b.c_2  preInjectionHelper = org.a.a.b.c_2.a(injectionHelper);
	org.a.a.b.c_2.a((org.a.a.b.b_2) this);
	// Extras are read before super.onCreate so that material and card are already set when the
	// superclass's onCreate runs; with no extras both keep their prior values.
	readExtras();
    super.onCreate(savedInstanceState);
    org.a.a.b.c_2.a(preInjectionHelper);
    // Goes through the overridden setContentView(int) below, so the helper receives the activity
    // once this layout exists.
    setContentView(R.layout.activity_business_card_preview);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Called after super.setContentView so the new layout's views are already attached when the
    // helper gets the activity.
    injectionHelper.a((org.a.a.b.a_2) this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injectionHelper.a((org.a.a.b.a_2) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injectionHelper.a((org.a.a.b.a_2) this);
  }
  
  /**
   * Callers start the screen through this builder; its setMaterial and setProduct write the same
   * keys that readExtras reads.
   */
  public static BusinessCardPreviewBuilder intentBuilder(Context context)
  {
    return new BusinessCardPreviewBuilder(context);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Very old platforms don't route the back key to onBackPressed() themselves
    if ((org.a.a.b_2.a() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void a(org.a.a.b.a_2 views)
  {
    this.textFaceView = ((ImageView)views.findViewById(R.id.text_face));
    this.imageFaceView = ((ImageView)views.findViewById(R.id.image_face));
    // Runs only after both face views are assigned, so the superclass work started here can use
    // them.
    showCutFaces();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.order, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int i = item.getItemId();
    if (i == 16908332) {
      onBackPressed();
      return true;
    } else if (i == R.id.order) {
      // Any earlier preview fragment is removed in the same transaction that adds the new one, so
      // repeated taps leave a single fragment tagged with the CreateVideoFragment class name.
      o transaction = getSupportFragmentManager().a();
      if (this.previewFragment != null) {
    	  transaction.b(this.previewFragment);
      }
      this.previewFragment = CreateVideoFragment.newInstance(this.card, this.material);
      transaction.a(this.previewFragment,CreateVideoFragment.class.getName()).b();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
  
  /**
   * The keys mMaterial and mProduct must match the builder's setMaterial and setProduct; a value
   * of another type under either key fails the cast with ClassCastException.
   */
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("mMaterial")) {
        this.material = ((ConvertMaterial)extras.getSerializable("mMaterial"));
      }
      if (extras.containsKey("mProduct")) {
    	  this.card = ((BusinessCard)extras.getSerializable("mProduct"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reading here keeps material and card in step with the newest intent.
    readExtras();
  }
  
  @Override
  public void setFaceBitmaps( final Bitmap textFaceBitmap, final Bitmap imageFaceBitmap)
  {
    // The superclass call is posted instead of run directly, so bitmaps may be delivered from a
    // background thread; they are applied later, in posting order.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
    	  BusinessCardPreviewActivity_.super.setFaceBitmaps(textFaceBitmap, imageFaceBitmap);
      }
    });
  }
  
  @Override
  public void showCutFaces()
  {
    // The superclass work is wrapped in a task handed to org.a.a.a_2.a with two empty strings; any
    // Throwable it raises is forwarded to the default uncaught-exception handler of the thread
    // running it.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", "")
    {
      @Override
      public void a()
      {
        try
        {
          BusinessCardPreviewActivity_.super.showCutFaces();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  /**
   * Fills an intent that targets BusinessCardPreviewActivity_ with extras and then starts it from
   * whichever component is available.
   */
  public static final class BusinessCardPreviewBuilder
    extends org.a.a.a.a_2<BusinessCardPreviewActivity_.BusinessCardPreviewBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public BusinessCardPreviewBuilder(Context context)
    {
      super(context, BusinessCardPreviewActivity_.class);
    }
    
    @Override
    public void a(int requestCode)
    {
      // Only the first matching branch runs: support fragment, then platform fragment, then an
      // Activity context, then a plain Context. On API 16 and above the extra argument a is passed
      // along; below that it is dropped.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.c, requestCode);
        return;
      }
      if (this.fragment != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment.startActivityForResult(this.c, requestCode, this.a);
          return;
        }
        this.fragment.startActivityForResult(this.c, requestCode);
        return;
      }
      // An Activity context launches through android.support.v4.app.a_2.a with the request code so
      // a result can return; the plain Context branches below ignore requestCode.
      if ((this.b instanceof Activity))
      {
        android.support.v4.app.a_2.a((Activity)this.b, this.c, requestCode, this.a);
        return;
      }
      if (Build.VERSION.SDK_INT >= 16)
      {
        this.b.startActivity(this.c, this.a);
        return;
      }
      this.b.startActivity(this.c);
    }
    
    public BusinessCardPreviewActivity_.BusinessCardPreviewBuilder setMaterial(ConvertMaterial material)
    {
      return super.a("mMaterial", material);
    }

    public BusinessCardPreviewActivity_.BusinessCardPreviewBuilder setProduct(BusinessCard product) {
      return super.a("mProduct", product);
    }
  }
}
