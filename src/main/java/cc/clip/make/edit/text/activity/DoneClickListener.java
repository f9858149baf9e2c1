/*
 * Forwards every click on the done view to saveStamp of the activity passed to create, which is
 * the only way to build one.
 */
package cc.clip.make.edit.text.activity;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

  private final EditTextActivityBase activity;

  private DoneClickListener(EditTextActivityBase activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditTextActivityBase activity) {
    return new DoneClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.saveStamp();
  }
}
