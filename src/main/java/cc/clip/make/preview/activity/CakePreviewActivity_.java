/*
 * Extends the cake preview screen with extra loading, view lookup, click handling and a builder
 * that launches it. onCreate reads the material and cake from the intent before the superclass
 * runs, then sets the layout, and each setContentView variant passes the activity to
 * injectionHelper. The view callback a stores the preview and cake views, wires the optional next
 * and edit buttons, shows a progress dialog, starts a load of the cake's template through g_2 with
 * a TemplateLoadListener, and then makes the preview view unmovable.
 */
package cc.clip.make.preview.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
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
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity2_;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.Cake;

import com.a.a.g_2;

public final class CakePreviewActivity_
  extends CakePreviewActivity
  implements org.a.a.b.a_2, org.a.a.b.b_2
{
  /**
   * Made the current helper only while super.onCreate runs; afterwards it receives the activity
   * after each content view change.
   */
  private final org.a.a.b.c_2 injectionHelper = new org.a.a.b.c_2();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    org.a.a.b.c_2 previousHelper = org.a.a.b.c_2.a(injectionHelper);
    org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    // Runs before super.onCreate so cake and material are set when the superclass creates the
    // screen.
    readExtras();
    super.onCreate(savedInstanceState);
    org.a.a.b.c_2.a(previousHelper);
    // Goes through the overridden setContentView(int), so view lookup happens once this layout is
    // in place.
    setContentView(R.layout.activity_cake_preview);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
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
  
  public static CakePreviewBuilder intentBuilder(Context context)
  {
    return new CakePreviewBuilder(context);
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
    this.previewView = ((PreviewView)views.findViewById(R.id.preview));
    this.imageView = ((ImageView)views.findViewById(R.id.cake));
    // Both buttons are optional in the layout: a listener is attached only when its view is found.
    View nextView = views.findViewById(R.id.next);
    if (nextView != null) {
      nextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CakePreviewActivity_.this.showPreview();
        }
      });
    }
    View editView = views.findViewById(R.id.edit);
    if (editView != null) {
      editView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Playback is paused before leaving; the edit screen is started for result with request
          // code 1 and carries the same cake and material.
          CakePreviewActivity_.this.previewView.pauseVideo();
          EditVideoPortraitActivity2_.intentBuilder(CakePreviewActivity_.this).withProduct(CakePreviewActivity_.this.cake).withMaterial(CakePreviewActivity_.this.material).a(1);
        }
      });
    }
    // The dialog is stored in progressDialog and is not dismissed anywhere in this class.
    this.progressDialog = ProgressDialog.show(this, "", getString(R.string.in_preparation));
    // cake is dereferenced here without a null check, so the mCake extra must be present; the load
    // result goes to a TemplateLoadListener bound to this activity.
    g_2.a(this).a(this.cake.getTemplate()).e().a(new TemplateLoadListener(this)).f();
    this.previewView.setMovable(false);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == 16908332)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  private void readExtras()
  {
    // Uses the keys mMaterial and mCake that the builder's material and cake methods write; an
    // absent key leaves its field unchanged.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("mMaterial")) {
        this.material = ((ConvertMaterial)extras.getSerializable("mMaterial"));
      }
      if (extras.containsKey("mCake")) {
        this.cake = ((Cake)extras.getSerializable("mCake"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Keeps material and cake in step with the newest intent.
    readExtras();
  }
  
  /**
   * Fills an intent that targets CakePreviewActivity_ with extras and launches it.
   */
  public static final class CakePreviewBuilder
    extends org.a.a.a.a_2<CakePreviewActivity_.CakePreviewBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public CakePreviewBuilder(Context context)
    {
      super(context, CakePreviewActivity_.class);
    }
    
    @Override
    public void a(int requestCode)
    {
      // Only the first matching branch runs: support fragment, platform fragment, Activity
      // context, then plain Context; the argument a is passed only on API 16 and above, and
      // requestCode is ignored by the plain Context branches.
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
    
    public CakePreviewActivity_.CakePreviewBuilder material(ConvertMaterial material)
    {
      return super.a("mMaterial", material);
    }

    public CakePreviewActivity_.CakePreviewBuilder cake(Cake cake) {
      return super.a("mCake", cake);
    }
  }
}
