/*
 * A dialog button listener that rebuilds the activity's cover fragment. BookPreviewActivity uses
 * it as the retry action when preparing the cover fails. Instances come only from create.
 */
package cc.clip.make.preview.book.activity;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {
  private final BookPreviewActivity activity;

  private RefreshClickListener(BookPreviewActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BookPreviewActivity activity) {
    return new RefreshClickListener(activity);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.refreshCoverFragment();
  }
}
