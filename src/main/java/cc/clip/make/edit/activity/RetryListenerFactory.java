/*
 * Dialog button listener that calls resetTextFaceFragment on the held BusinessCardActivity for
 * every click, whatever the button; instances are built only through create.
 */
package cc.clip.make.edit.activity;

import android.content.DialogInterface;

final class RetryListenerFactory implements DialogInterface.OnClickListener {
  private final BusinessCardActivity activity;

  private RetryListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BusinessCardActivity activity) {
    return new RetryListenerFactory(activity);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    activity.resetTextFaceFragment();
  }
}
