/*
 * A concrete subclass of BookPreviewActivity that binds the views and moves work between threads.
 * During onCreate a notifier is swapped in, so that when setContentView runs, onViewChanged finds
 * the views by id, wires the buttons and curl view, and builds the page adapter from the book and
 * materials. Because onViewChanged reads book and materials, the parent's onCreate must run before
 * setContentView. UI methods are reposted to a main-thread handler, and replaceMaterial runs on a
 * background executor.
 */
package cc.clip.make.preview.book.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.preview.book.curl.BookCurlAdapter;
import cc.clip.make.preview.view.VideoBookPreviewButtonsView;
import cc.clip.make.view.PreviewView;

import fi.harism.curl.CurlView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoBookPreviewActivity_
  extends BookPreviewActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * The handler is bound to the main looper, so posted work runs on the UI thread whichever thread
   * posts it. Work is deferred even when posted from the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around super.onCreate and then restored. The views are bound
    // later, when setContentView fires it.
    OnViewChangedNotifier previousNotifier = 
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This is called after super.onCreate so that book and materials are already set when
    // onViewChanged builds the adapter.
    setContentView(R.layout.activity_videobook_preview);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so the views get bound however the content is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only below Eclair is the first Back press routed to onBackPressed. The key goes to the
    // parent in every case.
    if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR
        && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rightPreview = ((PreviewView) hasViews.findViewById(R.id.right_preview));
    curlView = ((CurlView) hasViews.findViewById(R.id.curl));
    buttons = ((VideoBookPreviewButtonsView) hasViews.findViewById(R.id.buttons));
    leftPreview = ((PreviewView) hasViews.findViewById(R.id.left_preview));
    previewContainer = ((LinearLayout) hasViews.findViewById(R.id.preview_container));
    buttons.hideEditButtons();
    buttons.showEditCover();
    buttons.setCallback(this);
    // The adapter holds the same array reference, so an entry replaced in replaceMaterial is seen
    // by the pages.
    BookCurlAdapter adapter = new BookCurlAdapter(this, book, pageCallback);
    adapter.materials = materials;
    curlView.setPageProvider(adapter);
    curlView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    curlView.setBackgroundBitmap(R.drawable.bg_wood_landscape);
    // From here on, the curl view calls onSizeChanged, which sizes the pages and previews.
    curlView.setSizeChangedObserver(this);
    leftPreview.setMovable(false);
    rightPreview.setMovable(false);
    if (book.isHardCover()) {
      curlView.c();
    }
  }

  // UI updates are always run on the main thread
  @Override
  public void updatePagesDisplay(final int leftIndex, final int rightIndex) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        // This calls the parent's version; calling updatePagesDisplay here would only post again.
        VideoBookPreviewActivity_.super.updatePagesDisplay(leftIndex, rightIndex);
      }
    });
  }

  @Override
  public void showErrorDialog(final int message, final DialogInterface.OnClickListener closeListener,
      final DialogInterface.OnClickListener retryListener) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        VideoBookPreviewActivity_.super.showErrorDialog(message, closeListener, retryListener);
      }
    });
  }

  @Override
  public void showProgress() {
    // Because showProgress and hideProgress are both posted, they run on the main thread in call
    // order, even when replaceMaterial calls them from a background thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        VideoBookPreviewActivity_.super.showProgress();
      }
    });
  }

  @Override
  public void hideProgress() {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        VideoBookPreviewActivity_.super.hideProgress();
      }
    });
  }

  // File work is done in the background
  @Override
  public void replaceMaterial(final int position, final ConvertMaterial material) {
    // The parent's body runs on a background thread, and its UI calls return to the main thread
    // through the posting overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {
      @Override
      public void execute() {
        try {
          VideoBookPreviewActivity_.super.replaceMaterial(position, material);
        } catch (Throwable e) {
          // Any throwable is passed to the default uncaught-exception handler, as if it had
          // escaped this thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
