/*
 * Concrete template-selection activity built on SelectTemplateBaseActivity. onCreate reads the
 * product and video extras before the base onCreate, then sets the layout. a() binds the category
 * tabs and grid, attaches the adapter and callbacks, and starts loadTemplates. showTemplates and
 * showCategories are posted to the main looper, while downloadTemplates and loadTemplates are
 * handed to org.a.a.a_2.a under the ids that the base class also passes to a_2.a. IntentBuilder
 * writes the extras that readIntentExtras reads.
 */
package cc.clip.make.select.template.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.R;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.adapter.TemplateAdapter;
import cc.clip.make.select.template.model.Category;
import cc.clip.make.select.template.view.CategoryGridView;
import cc.clip.make.select.template.view.CategoryTabView;
import cc.clip.product.model.GreetingCard;

import java.util.List;

import org.a.a.b.c_2;

public final class SelectTemplateActivity_ extends SelectTemplateBaseActivity implements org.a.a.b.a_2, org.a.a.b.b_2
{
  private final c_2 injector;
  /**
   * Bound to the main looper, so each Runnable it posts runs on the UI thread whatever thread
   * calls showTemplates or showCategories.
   */
  private Handler uiHandler;

  public SelectTemplateActivity_()
  {
    this.injector = new c_2();
    this.uiHandler = new Handler(Looper.getMainLooper());
  }

  public final void onCreate(Bundle paramBundle)
  {
    c_2 previousInjector = c_2.a(this.injector);
    c_2.a((org.a.a.b.b_2) this);
    // Must come before super.onCreate, which builds TemplateAdapter from video; the adapter's
    // constructor calls video.createThumbnail, so a missing extra would fail there.
    readIntentExtras();
    super.onCreate(paramBundle);
    c_2.a(previousInjector);
    // Set only after super.onCreate has created templateAdapter; each setContentView override then
    // passes this activity to injector.
    setContentView(R.layout.activity_select_template);
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.injector.a((org.a.a.b.a_2) this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.a((org.a.a.b.a_2) this);
  }

  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.a((org.a.a.b.a_2) this);
  }

  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KeyEvent.KEYCODE_BACK; on a first press (repeat count 0) that passes the
    // b_2.a() check, onBackPressed runs, and the event still goes on to super.onKeyDown.
    if ((org.a.a.b_2.a() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public final void a(org.a.a.b.a_2 paramViewFinder)
  {
    // The views are found by id and cast; the grid then gets this activity as its template click
    // callback and templateAdapter as its adapter.
    this.categoryTabs = ((CategoryTabView)paramViewFinder.findViewById(R.id.categoryTabView));
    this.categoryGrid = ((CategoryGridView)paramViewFinder.findViewById(R.id.category));
    this.categoryTabs.setOnCategoryClickCallback(this.categoryClickListener);
    CategoryGridView localCategoryGridView = this.categoryGrid;
    TemplateAdapter localTemplateAdapter = this.templateAdapter;
    localCategoryGridView.templateClickCallback = this;
    localCategoryGridView.grid.setAdapter(localTemplateAdapter);
    // Called last, once the tabs and grid are bound, because loading writes to both.
    loadTemplates();
  }

  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() == android.R.id.home)
    {
      // The Up button behaves like Back, and returning true marks the item as handled.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  /**
   * Keys must match those written by IntentBuilder; an absent bundle or key leaves product or
   * video unchanged.
   */
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("mProduct"))
        this.product = ((GreetingCard)localBundle.getSerializable("mProduct"));
      if (localBundle.containsKey("mVideo"))
        this.video = ((Video)localBundle.getParcelable("mVideo"));
    }
  }

  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reads the extras so that product and video follow the new intent.
    readIntentExtras();
  }

  // Runs on the main thread
  public final void showTemplates(final Category paramCategory)
  {
    this.uiHandler.post(new Runnable()
    {
      public final void run()
      {
        // Calls the base implementation, not this override, so the post is not repeated.
        SelectTemplateActivity_.super.showTemplates(paramCategory);
      }
    });
  }

  // Runs on the main thread
  public final void showCategories(final List<Category> paramList)
  {
    this.uiHandler.post(new Runnable()
    {
      public final void run()
      {
        // Runs the base showCategories, which rebuilds the tab views, on the main thread.
        SelectTemplateActivity_.super.showCategories(paramList);
      }
    });
  }

  // Runs in the background under the id "startDownload"
  public final void downloadTemplates(final Category paramCategory)
  {
    // The "startDownload" id is the one the base class passes to a_2.a with true in onPause and
    // before each category click.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("startDownload", "")
    {
      public final void a()
      {
        try
        {
          // The base method runs inside a(); it blocks on each thumbnail download.
          SelectTemplateActivity_.super.downloadTemplates(paramCategory);
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from the base method goes to the default uncaught-exception handler
          // instead of being swallowed.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  // Runs in the background under the id "prepareTemplate"
  public final void loadTemplates()
  {
    // The "prepareTemplate" id matches the one the base onPause passes to a_2.a with true.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("prepareTemplate", "")
    {
      public final void a()
      {
        try
        {
          // The base loadTemplates calls showCategories, which on this class goes through the
          // posting override above.
          SelectTemplateActivity_.super.loadTemplates();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  public static SelectTemplateActivity_.IntentBuilder builder(Context paramContext)
  {
    return new SelectTemplateActivity_.IntentBuilder(paramContext);
  }

  public static final class IntentBuilder extends org.a.a.a.a_2<IntentBuilder>
  {
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder(Context paramContext)
    {
      super(paramContext, SelectTemplateActivity_.class);
    }

    /**
     * Tries launch targets in order: the support fragment, then the framework fragment, then the
     * context when it is an Activity, and finally the plain startActivity, which carries no
     * request code.
     */
    public final void a(int paramInt)
    {
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.c, paramInt);
        return;
      }
      if (this.fragment != null)
      {
        // The overload with an options bundle exists only from API 16, so older versions drop that
        // bundle.
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment.startActivityForResult(this.c, paramInt, this.a);
          return;
        }
        this.fragment.startActivityForResult(this.c, paramInt);
        return;
      }
      if ((this.b instanceof Activity))
      {
        android.support.v4.app.a_2.a((Activity)this.b, this.c, paramInt, this.a);
        return;
      }
      if (Build.VERSION.SDK_INT >= 16)
      {
        this.b.startActivity(this.c, this.a);
        return;
      }
      this.b.startActivity(this.c);
    }

    public final IntentBuilder withProduct(GreetingCard paramGreetingCard)
    {
      // Stored under "mProduct", the key readIntentExtras uses.
      return super.a("mProduct", paramGreetingCard);
    }

    public final IntentBuilder withVideo(Video paramVideo)
    {
      // The cast selects the Parcelable overload, matching getParcelable("mVideo") in
      // readIntentExtras.
      return super.a("mVideo", (Parcelable) paramVideo);
    }
  }
}
