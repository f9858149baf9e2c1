/*
 * Shows template categories as tabs over a grid of templates for one greeting card product and
 * video. loadTemplates asks ApiClient for the product's categories, and showCategories builds one
 * tab per category and clicks the first. A category click either caches the templates' thumbnails
 * through downloadTemplates, when needUpdates says so, or shows them directly. A template click
 * adds a FindMarkerTaskFragment built from the video, template and product, and that fragment's
 * callbacks open the portrait editor or show a dialog.
 */
package cc.clip.make.select.template.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v7.a.f;
import android.view.View;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_;
import cc.clip.make.fragment.FindMarkerTaskFragment;
import cc.clip.make.fragment.FindMarkerTaskInjectedFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.adapter.TemplateAdapter;
import cc.clip.make.select.template.model.Category;
import cc.clip.make.select.template.model.Template;
import cc.clip.make.select.template.view.CategoryGridView;
import cc.clip.make.select.template.view.CategoryItemView;
import cc.clip.make.select.template.view.CategoryItemView_;
import cc.clip.make.select.template.view.CategoryTabView;
import cc.clip.product.model.GreetingCard;

import com.a.a.f_2;
import com.a.a.g_2;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class SelectTemplateBaseActivity extends f implements FindMarkerTaskFragment.FindMarkerTaskCallback, CategoryGridView.OnTemplateClickCallback
{

  /**
   * Must be set before onCreate, since the TemplateAdapter built there calls
   * video.createThumbnail.
   */
  Video video;

  GreetingCard product;

  CategoryGridView categoryGrid;

  CategoryTabView categoryTabs;

  TemplateAdapter templateAdapter;
  private FindMarkerTaskFragment fragment;
  /**
   * Built in a field initializer with this; its click calls loadTemplates, which dispatches to any
   * subclass override.
   */
  private View.OnClickListener retryListener = cc.clip.make.select.template.activity.RetryClickListener.create(this);

  CategoryTabView.OnCategoryClickCallback categoryClickListener = new CategoryTabView.OnCategoryClickCallback()
  {
    public final void onCategoryClick(Category category)
    {
      // Passes the "startDownload" id, the same one downloadTemplates runs under in
      // SelectTemplateActivity_, before the path is chosen.
      org.a.a.a_2.a("startDownload", true);
      // The grid goes back to its first position whenever the category changes.
      SelectTemplateBaseActivity.this.categoryGrid.setGridSelection(0);
      // Categories that need updates fetch their thumbnails first, and downloadTemplates shows
      // them only when every fetch succeeds.
      if (category.needUpdates(SelectTemplateBaseActivity.this))
      {
        SelectTemplateBaseActivity.this.downloadTemplates(category);
        return;
      }
      SelectTemplateBaseActivity.this.showTemplates(category);
    }
  };

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    android.support.v7.a.a_2 localActionBar = c();
    if (localActionBar != null)
    {
      localActionBar.a(R.string.select_template);
      localActionBar.a(true);
    }
    this.templateAdapter = new TemplateAdapter(this, this.video);
    this.fragment = ((FindMarkerTaskFragment) getSupportFragmentManager().a(FindMarkerTaskFragment.class.getName()));
  }

  public void onPause()
  {
    // Both ids used for loading and downloading are passed with true when the activity pauses.
    org.a.a.a_2.a("prepareTemplate", true);
    org.a.a.a_2.a("startDownload", true);
    super.onPause();
  }

  public final void onTemplateClick(Template template)
  {
    o transaction = getSupportFragmentManager().a();
    // The previous fragment, if any, goes through the same transaction before the field is
    // replaced with the new one.
    if (this.fragment != null) transaction.b(this.fragment);
    this.fragment = FindMarkerTaskInjectedFragment.builder()
            .withMedia(this.video)
            .withTemplate(template)
            .withProductType(this.product)
            .build();
    transaction
            .a(this.fragment, FindMarkerTaskFragment.class.getName())
            .b();
  }

  void loadTemplates()
  {
    // The wait state shows first; an ApiException switches the grid to an error with a retry
    // button, while other exceptions propagate to the caller.
    this.categoryGrid.showWait();
    try {
      showCategories(
              new ApiClient(SelectTemplateBaseActivity.this)
                      .getTemplateInfo(this.product, null)
                      .getCategories()
      );
    } catch (ApiException ignore) {
      this.categoryGrid.showError(R.string.failed_to_download, retryListener);
    }
  }

  void showCategories(List<Category> paramList)
  {
    // Clearing first keeps repeated loads from adding duplicate tabs.
    this.categoryTabs.removeAllViews();
    CategoryTabView localCategoryTabView = this.categoryTabs;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      Category localCategory = (Category)localIterator.next();
      CategoryItemView localCategoryItemView = CategoryItemView_.create(localCategoryTabView.getContext());
      localCategoryItemView.setValues(localCategory);
      // Each tab reports its clicks to the tab view itself, which tells categoryClickListener
      // which category was chosen.
      localCategoryItemView.setOnClickListener(localCategoryTabView);
      localCategoryTabView.addView(localCategoryItemView);
    }
    // Selects the first tab as if it had been clicked; with an empty list getChildAt(0) returns
    // null, and null is passed on.
    localCategoryTabView.onClick(localCategoryTabView.getChildAt(0));
  }

  void showTemplates(Category paramCategory)
  {
    // clear then addAll replaces the grid's contents instead of appending to them.
    this.templateAdapter.clear();
    this.templateAdapter.addAll(paramCategory.getTemplates());
    this.categoryGrid.showGrid();
  }

  // Caches the thumbnail of every template; stops at the first failed download
  void downloadTemplates(Category paramCategory)
  {
    this.categoryGrid.showDownloading();
    List<Template> localList = paramCategory.getTemplates();
    // Progress counts templates; with 5 templates and a failure on the fourth, the bar stops at 3
    // and the method returns.
    this.categoryGrid.setProgressMax(localList.size());
    for (Template localTemplate : localList)
    {
      try
      {
        Class localClass = File.class;
        com.a.a.d_2 localD = g_2.a(this).a(localTemplate.getThumbUrl());
        // get() waits for each file, so templates download one at a time in list order.
        new f_2<>(localClass, localD, localD.a, InputStream.class, File.class, localD.b).d().f().get();
        this.categoryGrid.incrementProgress();
      }
      catch (InterruptedException | ExecutionException localException)
      {
        localException.printStackTrace();
        // The error is shown only if the failed category is still the selected tab; either way the
        // method returns without saveDate or showTemplates.
        if (paramCategory.getId().equals(this.categoryTabs.getSelectedItemView().getCategory().getId()))
          this.categoryGrid.showError(R.string.failed_to_download, this.retryListener);
        return;
      }
    }
    // Runs only after every thumbnail has downloaded.
    paramCategory.saveDate(this);
    showTemplates(paramCategory);
  }

  @Override
  public final void onSuccess(ConvertMaterial material, Thumbnail thumbnail) {
    // Opens the portrait editor with the product and converted material; the thumbnail argument is
    // not used.
    EditVideoPortraitActivity_.intentBuilder(SelectTemplateBaseActivity.this)
            .withProduct(product)
            .withMaterial(material)
            .a(-1);
  }

  @Override
  public final void onNotFound() {
    new AlertDialog.Builder(SelectTemplateBaseActivity.this)
            .setMessage(R.string.reselect_picture_msg)
            .setPositiveButton(android.R.string.ok, null)
            .show();
  }

  @Override
  public final void onTooSmall() { }

  @Override
  public final void onUnknownError() {
    new AlertDialog.Builder(SelectTemplateBaseActivity.this)
            .setTitle(R.string.failed_to_download)
            .setMessage(R.string.try_again_later)
            .setPositiveButton(android.R.string.ok, null)
            .show();
  }
}
