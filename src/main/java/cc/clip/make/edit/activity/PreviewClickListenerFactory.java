/*
 * View click listener that passes each click, with the activity given to create, to the static
 * BusinessCardActivity.onPreviewClick, which does the actual handling.
 */
package cc.clip.make.edit.activity;

import android.view.View;

final class PreviewClickListenerFactory implements View.OnClickListener {
  private final BusinessCardActivity activity;

  private PreviewClickListenerFactory(BusinessCardActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(BusinessCardActivity activity) {
    return new PreviewClickListenerFactory(activity);
  }

  @Override public final void onClick(View v) {
    BusinessCardActivity.onPreviewClick(activity);
  }
}
