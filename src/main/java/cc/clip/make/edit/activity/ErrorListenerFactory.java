/*
 * Dialog button listener whose every click calls onBackPressed on the held BusinessCardActivity;
 * the button index and dialog are ignored, and create is the only constructor route.
 */
package cc.clip.make.edit.activity;

import android.content.DialogInterface;

final class ErrorListenerFactory implements DialogInterface.OnClickListener {
  private final BusinessCardActivity activity;

  private ErrorListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(BusinessCardActivity activity) {
    return new ErrorListenerFactory(activity);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    activity.onBackPressed();
  }
}
