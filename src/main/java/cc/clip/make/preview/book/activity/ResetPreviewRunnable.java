/*
 * A runnable that hides the edit buttons and both video previews and pauses their playback. The
 * page-flip listener in BookPreviewActivity runs it on the UI thread when the book's edge is
 * reached.
 */
package cc.clip.make.preview.book.activity;

import android.view.View;

final class ResetPreviewRunnable implements Runnable {
  private final BookPreviewActivity activity;

  @Override
  public final void run() {
    activity.buttons.hideEditButtons();
    activity.leftPreview.setVisibility(View.GONE);
    activity.rightPreview.setVisibility(View.GONE);
    activity.rightPreview.pauseVideo();
    activity.leftPreview.pauseVideo();
  }

  private ResetPreviewRunnable(BookPreviewActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(BookPreviewActivity activity) {
    return new ResetPreviewRunnable(activity);
  }
}
