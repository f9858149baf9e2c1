/*
 * Dialog button listener that calls onBackPressed on the held BusinessCardActivity for every
 * click, whichever button was pressed; the private constructor leaves create as the only way to
 * build one.
 */
package cc.clip.make.edit.activity;

import android.content.DialogInterface;

final class CantSelectListenerFactory implements DialogInterface.OnClickListener {
  private final BusinessCardActivity activity;

  private CantSelectListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BusinessCardActivity activity) {
    return new CantSelectListenerFactory(activity);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    activity.onBackPressed();
  }
}
