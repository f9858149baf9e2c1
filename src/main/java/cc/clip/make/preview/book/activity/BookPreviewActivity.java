/*
 * Shows a video book as a page-curl view, with video previews laid over the current pair of pages,
 * and routes edits of a page's video, the cover text, the cover colour and the order to other
 * screens and fragments. The book and the materials array come from the launching intent on a
 * fresh start and from the saved state after recreation. The view fields are assigned by the
 * VideoBookPreviewActivity_ subclass once its content view is set. When the curl view reports its
 * size, onSizeChanged computes a square page size and margins, and updatePagesDisplay maps the
 * visible page indices onto materials. Edit results return through onActivityResult with request
 * codes 1, 2 and 3.
 */
package cc.clip.make.preview.book.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.a.f;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cc.clip.R;
import cc.clip.make.edit.activity.EditCoverActivity;
import cc.clip.make.edit.video.activity.landscape.EditVideoLandscapeLeftActivity_;
import cc.clip.make.edit.video.activity.landscape.EditVideoLandscapeRightActivity_;
import cc.clip.make.edit.video.callback.MovableTextureViewAdapter;
import cc.clip.make.edit.video.callback.PreviewViewAdapter;
import cc.clip.make.fragment.CreateVideoBookFragment;
import cc.clip.make.fragment.CreateVideoBookFragmentImpl;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.preview.book.curl.BookCurlAdapter;
import cc.clip.make.preview.thumbnail.PrepareCoverFragment;
import cc.clip.make.preview.view.VideoBookPreviewButtonsView;
import cc.clip.make.view.PreviewView;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import fi.harism.curl.CurlView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class BookPreviewActivity extends f
    implements CreateVideoBookFragment.Callback,
        PrepareCoverFragment.PrepareCoverCallback,
        VideoBookPreviewButtonsView.Callback,
        CurlView.SizeChangedObserver
{
  /**
   * The book being previewed. It is changed in place by cover-text, cover-colour and material
   * edits, and it is saved across recreation.
   */
  VideoBook book;
  /**
   * These views are package-private so that VideoBookPreviewActivity_ can assign them in
   * onViewChanged. They are null during this class's onCreate.
   */
  VideoBookPreviewButtonsView buttons;
  PreviewView leftPreview;
  PreviewView rightPreview;
  CurlView curlView;
  LinearLayout previewContainer;

  /**
   * There is one entry per photo page, in page order. A visible page index p maps to materials[p -
   * regularPageSize/2 - 1]; with a regular page size of 4, page 3 is materials[0].
   */
  ConvertMaterial[] materials;

  /**
   * The current fragment is kept so that it can be passed to the transaction before a replacement
   * is added. After recreation it is found again by tag.
   */
  private PrepareCoverFragment coverFragment;
  private CreateVideoBookFragment settingsFragment;
  private ProgressDialog progressDialog;
  /**
   * This listener is handed to the curl page provider. Reaching the book's edge hides the previews
   * and edit buttons on the UI thread, and each flip refreshes the overlays for the new page pair.
   */
  BookCurlAdapter.PageFlipListener pageCallback = new BookCurlAdapter.PageFlipListener() {
    @Override public void onBookEdgeReached() {
      runOnUiThread(ResetPreviewRunnable.create(BookPreviewActivity.this));
    }

    @Override public void onPagesFlipped(int leftIndex, int rightIndex) {
      updatePagesDisplay(leftIndex, rightIndex);
    }
  };

  /**
   * The side of one square page, in pixels. It stays null until onSizeChanged first runs, and
   * updatePreviewView depends on it.
   */
  private Point pageSize;
  private DialogInterface.OnClickListener finishListener = FinishClickListener.create(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A null bundle means a fresh start, so the data comes from the intent; otherwise it comes
    // from what onSaveInstanceState wrote.
    if (savedInstanceState == null) {
      book = (VideoBook) getIntent().getSerializableExtra("video_book");
      // A serialized array comes back typed as Object[], so it is copied into a new
      // ConvertMaterial[] of the same length.
      materials = Arrays.copyOf(
          (Object[]) getIntent().getSerializableExtra("materials"),
          ((Object[]) getIntent().getSerializableExtra("materials")).length,
          ConvertMaterial[].class);
    } else {
      book = (VideoBook) savedInstanceState.getSerializable("video_book");
      materials = Arrays.copyOf((Object[]) savedInstanceState.getSerializable("materials"),
          ((Object[])savedInstanceState.getSerializable("materials")).length,
          ConvertMaterial[].class);
    }
    // Dim the system bars and keep the screen on
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The hardware volume keys adjust media volume, which covers the video previews.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    FragmentManager fm = getSupportFragmentManager();

    // After recreation the fragment manager restores earlier fragments, which are found by the
    // class-name tag they were added with. Both fields stay null on a fresh start.
    coverFragment = (PrepareCoverFragment) fm.findFragmentByTag(PrepareCoverFragment.class.getName());
    settingsFragment = (CreateVideoBookFragment) fm.findFragmentByTag(CreateVideoBookFragment.class.getName());
  }

  @Override public void onResume() {
    super.onResume();
    // The curl view needs the activity's resume and pause forwarded to it.
    curlView.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    curlView.onPause();
  }

  /**
   * The curl view calls this with its new size. headHeight is the space below the head bar, and
   * the page side is min(headHeight, w/2) minus a margin on each side. For example, with w=1920,
   * h=1080, a head bar of 120 and a margin of 32: headHeight is 960, w/2 is 960, and the page side
   * is 960-64=896.
   */
  @Override public final void onSizeChanged(int w, int h) {
    int headHeight = h - buttons.getHeadBarHeight();
    int pageMargin = getResources().getDimensionPixelSize(R.dimen.margin_large);
    int pageSize = Math.min(headHeight, w / 2) - pageMargin * 2;
    // Page margins as fractions of the view size
    float leftTopY, leftBottomY, leftX;
    // When half the width exceeds the free height, the page is bound by height; otherwise it is
    // bound by width, and the top offset starts below the head bar.
    if (w / 2 > headHeight) {
      leftTopY = (float)(h - pageSize - pageMargin) / h;
      leftBottomY = (float)pageMargin / h;
      leftX = (float)(w / 2 - pageSize) / w;
    } else {
      leftTopY = (float)(buttons.getHeadBarHeight() + pageMargin) / h;
      leftBottomY = (float)(headHeight - pageMargin - pageSize) / h;
      leftX = (float)(w / 2 - pageSize) / w;
    }
    this.pageSize = new Point();
    // Left and right both use leftX, so the two pages sit symmetrically about the centre.
    RectF margins = new RectF(leftX - 0.025f, leftTopY - 0.013f, leftX - 0.025f, leftBottomY - 0.025f);
    curlView.a(margins, margins);
    this.pageSize.y = pageSize;
    this.pageSize.x = pageSize;
    // This padding centres the two pages. With w=1920 and a page side of 896, the padding is
    // (1920-1792)/2 = 64.
    int padding = (w - (pageSize * 2)) / 2;
    int paddingTop = buttons.getHeadBarHeight() + pageMargin;
    previewContainer.setPadding(padding, paddingTop, padding, pageMargin);
    // The current spread is redisplayed at the new size. The right index is twice the curl index
    // and the left index is one more, so curl index 0 puts the cover (page 0) on the right.
    updatePagesDisplay(2 * curlView.getCurrentIndex() + 1, 2 * curlView.getCurrentIndex());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 comes from onEditLeftVideo, 2 from onEditRightVideo and 3 from onEditCover.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK) {
        // This uses the same index mapping as onEditLeftVideo, so the material under the left page
        // is the one replaced.
        replaceMaterial(curlView.getCurrentLeftIndex() - book.getRegularPageSize() / 2 - 1,
            (ConvertMaterial) data.getSerializableExtra("key_material"));
      }
    } else if (requestCode == 2) {
      if (resultCode == Activity.RESULT_OK) {
        replaceMaterial(curlView.getCurrentRightIndex() - book.getRegularPageSize() / 2 - 1,
            (ConvertMaterial) data.getSerializableExtra("key_material"));
      }
    } else if (requestCode == 3) {
      if (resultCode == Activity.RESULT_OK) {
        String title = data.getStringExtra("key_title");
        String subtitle = data.getStringExtra("key_subtitle");
        // The value is -1 when the extra is absent.
        int number = data.getIntExtra("key_number", -1);
        // Only a real change deletes the rendered cover-text image and rebuilds the cover
        // fragment.
        if (!book.getTitle().equals(title)
            || !book.getSubTitle().equals(subtitle)
            || book.getNumber() != number) {
          book.setTitle(title);
          book.setSubTitle(subtitle);
          book.setNumber(number);
          book.deleteCoverTextImageFile();
          refreshCoverFragment();
        }
      }
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("video_book", book);
    outState.putSerializable("materials", materials);
  }
  
  /**
   * The editor's thumbnail, left in the book's shared thumb file after onEditLeftVideo or
   * onEditRightVideo filled it, is copied to the material's own thumb file. The shared file is
   * then deleted and a square crop is written as the marker file. The cover markers file is
   * deleted before the array slot is replaced and the spread is redrawn.
   */
  void replaceMaterial(int position, ConvertMaterial material) {
    try {
      showProgress();
      File thumbnail = book.getThumbFile(material.getMedia());
      FileUtils.copyFile(book.getThumbFile(), thumbnail);
      book.getThumbFile().delete();
      new ImageUtils(this).cropToSquare(thumbnail, book.getMarkerFile(material.getMedia()));
      book.deleteCoverMarkersFile();
      materials[position] = material;
      updatePagesDisplay(curlView.getCurrentLeftIndex(), curlView.getCurrentRightIndex());
    } catch (IOException e) {
      // On a copy or crop failure the dialog only offers closing the activity.
      showErrorDialog(R.string.error_something, finishListener, null);
      com.b.a.a_2.a(e);
      e.printStackTrace();
    } finally {
      // This runs on success and on failure, so the progress dialog never stays up.
      hideProgress();
    }
  }

  void showProgress() {
    // Only the latest dialog is kept, so a second call replaces the reference that hideProgress
    // will dismiss.
    progressDialog = ProgressDialog.show(this, null, getString(R.string.in_preparation));
  }

  void hideProgress() {
    // This does nothing if no dialog was shown yet or if it is already gone.
    if (progressDialog != null
        && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * A new PrepareCoverFragment is built from the current book and materials and added under its
   * class-name tag, with the previous fragment passed to the same transaction first. The activity
   * implements its callback through onCoverReady and onCoverFailed.
   */
  final void refreshCoverFragment() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (coverFragment != null) {
      fragmentTransaction.b(coverFragment);
    }
    coverFragment = PrepareCoverFragment.newInstance(book, materials);
    fragmentTransaction.add(coverFragment, PrepareCoverFragment.class.getName()).b();

  }

  /**
   * The preview is sized as a fraction of the page given by getSizePer: a page of 896 and a
   * fraction of 0.5 gives 448 pixels. Loading waits for the next layout pass so that it happens
   * after the new size is applied.
   */
  private void updatePreviewView(final PreviewView preview, final ConvertMaterial material) {
    PointF sizePer = book.getSizePer(material);
    ViewGroup.LayoutParams previewLayoutParams = preview.getLayoutParams();
    previewLayoutParams.width = (int)(pageSize.x * sizePer.x);
    previewLayoutParams.height = (int)(pageSize.y * sizePer.y);
    preview.setLayoutParams(previewLayoutParams);

    preview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        // The listener removes itself on its first call, so each update loads once. The older
        // removal method is used below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        preview.setVisibility(View.VISIBLE);
        preview.load(material, book, false, new PreviewViewAdapter(), new MovableTextureViewAdapter());
        // The photo comes from the material's own thumb file, which replaceMaterial rewrites after
        // an edit.
        preview.setPhoto(book.getThumbFile(material.getMedia()));
      }
    });
  }

  /**
   * retryListener is optional and is attached with the retry label only when it is non-null.
   * onError passes a null close listener.
   */
  void showErrorDialog(int message, DialogInterface.OnClickListener closeListener,
      DialogInterface.OnClickListener retryListener) {
    android.support.v7.a.e.a_2 builder = new android.support.v7.a.e.a_2(this)
        .a(message)
        .b(R.string.try_again_later)
        .b(android.R.string.ok, closeListener)
        .a();
    if (retryListener != null) {
      builder.a(R.string.retry, retryListener);
    }
    builder.c();
  }

  @Override public final void onCancel() {
    finish();
  }

  /**
   * This uses the same replace-then-add pattern as refreshCoverFragment, for the order settings
   * fragment. ReloadClickListener calls it again after onError.
   */
  @Override public final void onOrder() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (settingsFragment != null) {
      fragmentTransaction.b(settingsFragment);
    }
    settingsFragment = CreateVideoBookFragmentImpl.newBuilder()
                            .setVideoBook(book)
                            .setMaterials(materials)
                            .build();
    fragmentTransaction.add(settingsFragment, CreateVideoBookFragment.class.getName()).b();
  }

  /**
   * A new colour makes both the cover and the regular page files stale, so both are deleted before
   * the cover is rebuilt.
   */
  @Override public final void onCoverColorSelected(VideoBook.CoverColor color) {
    book.setCoverColor(color);
    book.deleteCoverFile();
    book.deleteRegularFiles();
    refreshCoverFragment();
  }

  @Override
  public final void onEditLeftVideo() {
    // With a regular page size of 4 and a left index of 5, the index is 5-2-1 = 2. The material's
    // thumbnail is copied into the shared thumb file that replaceMaterial reads back when the
    // editor returns.
    int index = curlView.getCurrentLeftIndex() - book.getRegularPageSize() / 2 - 1;
    ConvertMaterial material = materials[index];
    try {
      FileUtils.copyFile(book.getThumbFile(material.getMedia()), book.getThumbFile());
      EditVideoLandscapeLeftActivity_.createIntentBuilder(this).withProduct(book).withMaterial(material).startForResult(1);
    } catch (IOException e) {
      showErrorDialog(R.string.error_something, finishListener, null);
      e.printStackTrace();
      com.b.a.a_2.a(e);
    }
  }

  @Override
  public final void onEditRightVideo() {
    // This mirrors onEditLeftVideo for the right page, using request code 2.
    int index = curlView.getCurrentRightIndex() - book.getRegularPageSize() / 2 - 1;
    ConvertMaterial material = materials[index];
    try {
      FileUtils.copyFile(book.getThumbFile(material.getMedia()), book.getThumbFile());
      EditVideoLandscapeRightActivity_.createIntentBuilder(this).withProduct(book).withMaterial(material).startForResult(2);
    } catch (IOException e) {
      showErrorDialog(R.string.error_something, finishListener, null);
      e.printStackTrace();
      com.b.a.a_2.a(e);
    }
  }

  @Override
  public final void onEditCover() {
    startActivityForResult(EditCoverActivity.createIntent(this, book), 3);
  }

  @Override public final void onCoverReady() {
    curlView.d();
    // The curl view is asked to draw again now that the cover is ready.
    curlView.requestRender();
  }

  @Override public final void onCoverFailed() {
    // Closing finishes the activity, and retrying rebuilds the cover fragment.
    showErrorDialog(R.string.error_offline_network,
        finishListener, RefreshClickListener.create(this));
  }

  @Override public final void onSuccess() {
    startActivity(PlansWebViewActivity.createIntent(this, book.getName()));
  }

  @Override public final void onError() {
    showErrorDialog(R.string.failed_to_process, null, ReloadClickListener.create(this));
  }

  /**
   * Both edit buttons are hidden first, then shown only for visible photo pages whose material has
   * video. When page 0 is on the right it is the cover, so the left page is not checked. Photo
   * pages sit at indices i+1 to i+photoPages: with i=2 and 10 photo pages, a right index of 3 maps
   * to materials[0] and 12 maps to materials[9]. A left index on the last page rebuilds the cover
   * instead.
   */
  void updatePagesDisplay(int leftIndex, int rightIndex) {
    buttons.hideEditButtons();
    int i = book.getRegularPageSize() / 2;
    if (rightIndex == 0) {
      buttons.showEditCover();
      refreshCoverFragment();
    } else {
      if (rightIndex > i && rightIndex <= book.getPhotoPages() + i) {
        rightIndex -= i + 1;
        ConvertMaterial material = materials[rightIndex];
        if (material.hasVideo()) {
          buttons.rightEditButton.setVisibility(View.VISIBLE);
          updatePreviewView(rightPreview, material);
        }
      }

      if (leftIndex == book.getPages() - 1) {
        refreshCoverFragment();
      } else if (leftIndex > i && leftIndex <= book.getPhotoPages() + i) {
        leftIndex -= i + 1;
        ConvertMaterial material = materials[leftIndex];
        if (material.hasVideo()) {
          buttons.leftEditButton.setVisibility(View.VISIBLE);
          updatePreviewView(leftPreview, material);
        }
      }
    }
  }
}
