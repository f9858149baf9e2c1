/*
 * Dialog button listener that finishes the held BusinessCardActivity on any click, ignoring the
 * dialog and the button index; instances come only from the static create method.
 */
package cc.clip.make.edit.activity;

import android.content.DialogInterface;

final class CancelListenerFactory implements DialogInterface.OnClickListener {
  private final BusinessCardActivity activity;

  private CancelListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BusinessCardActivity activity) {
    return new CancelListenerFactory(activity);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
