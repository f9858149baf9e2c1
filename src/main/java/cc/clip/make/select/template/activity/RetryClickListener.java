/*
 * Click listener that calls loadTemplates on the activity it holds; the constructor is private, so
 * instances come only from create. Because the call is dispatched at run time, on a
 * SelectTemplateActivity_ it reaches that class's override.
 */
package cc.clip.make.select.template.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
  private final SelectTemplateBaseActivity activity;

  private RetryClickListener(SelectTemplateBaseActivity paramSelectTemplateBaseActivity)
  {
    this.activity = paramSelectTemplateBaseActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.loadTemplates();
  }

  public static View.OnClickListener create(SelectTemplateBaseActivity paramSelectTemplateBaseActivity)
  {
    return new RetryClickListener(paramSelectTemplateBaseActivity);
  }
}
