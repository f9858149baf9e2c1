/*
 * Finds the title, subtitle and number picker views by resource id and assigns them to the
 * matching fields of an EditCoverActivity; unbind clears the same three fields again.
 */
package cc.clip.make.edit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import cc.clip.R;

public class EditCoverActivity$$ViewBinder<T extends EditCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the bound
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleEditText'");
    target.mTitleEditText = (EditText) finder.castView(view, R.id.title, "field 'mTitleEditText'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'mSubTitleEditText'");
    target.mSubTitleEditText = (EditText) finder.castView(view, R.id.sub_title, "field 'mSubTitleEditText'");
    view = finder.findRequiredView(source, R.id.number_picker, "field 'mNumberPicker'");
    target.mNumberPicker = (NumberPicker) finder.castView(view, R.id.number_picker, "field 'mNumberPicker'");
  }

  /**
   * Setting the fields to null drops the view references, so later access sees null rather than a
   * stale view.
   */
  @Override public void unbind(T target) {
    target.mTitleEditText = null;
    target.mSubTitleEditText = null;
    target.mNumberPicker = null;
  }
}
