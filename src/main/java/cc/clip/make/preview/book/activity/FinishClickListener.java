/*
 * A dialog button listener that finishes the given BookPreviewActivity, whichever button triggered
 * it. Instances come from create, because the constructor is private.
 */
package cc.clip.make.preview.book.activity;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
  private final BookPreviewActivity activity;

  private FinishClickListener(BookPreviewActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BookPreviewActivity activity) {
    return new FinishClickListener(activity);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
