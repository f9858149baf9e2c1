/*
 * Dialog button listener that finishes the held BusinessCardActivity for any button; the dialog
 * and button index are unused, and instances come only from create.
 */
package cc.clip.make.edit.activity;

import android.content.DialogInterface;

final class ReselectListenerFactory implements DialogInterface.OnClickListener {
  private final BusinessCardActivity activity;

  private ReselectListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BusinessCardActivity activity) {
    return new ReselectListenerFactory(activity);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
