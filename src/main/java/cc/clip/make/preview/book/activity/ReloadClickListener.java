/*
 * A dialog button listener that calls onOrder on the activity again, so the order settings
 * fragment is recreated. It serves as the retry action after an order error.
 */
package cc.clip.make.preview.book.activity;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
  private final BookPreviewActivity activity;

  private ReloadClickListener(BookPreviewActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BookPreviewActivity activity) {
    return new ReloadClickListener(activity);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.onOrder();
  }
}
