/*
 * Connects the edit-profile screen to its layout. bind looks up twelve views by resource id inside
 * source and casts each into the matching field of target. Three of them also get click listeners
 * that call back into target. unbind clears the same twelve fields, so bind must run after the
 * layout exists and before any field is used.
 */
package cc.clip.make.edit.profile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.clip.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout lacking
    // any of these ids stops binding here. The quoted text only names the field and method in that
    // error.
    view = finder.findRequiredView(source, R.id.linked_in, "field 'mLinkedInBtn' and method 'onLinkedInBtnClick'");
    target.mLinkedInBtn = finder.castView(view, R.id.linked_in, "field 'mLinkedInBtn'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap starts the LinkedIn flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLinkedInBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_logo, "field 'mSelectLogoText' and method 'chooseLogoFromGallery'");
    target.mSelectLogoText = finder.castView(view, R.id.select_logo, "field 'mSelectLogoText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseLogoFromGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogoImage' and method 'onLogoImageClick'");
    target.mLogoImage = finder.castView(view, R.id.logo, "field 'mLogoImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoImageClick();
      }
    });
    // From here on the views are plain fields with no listener, and the one view variable is
    // reused for each lookup.
    view = finder.findRequiredView(source, R.id.full_name, "field 'mFullName'");
    target.mFullName = finder.castView(view, R.id.full_name, "field 'mFullName'");
    view = finder.findRequiredView(source, R.id.job_title, "field 'mJobTitle'");
    target.mJobTitle = finder.castView(view, R.id.job_title, "field 'mJobTitle'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
    target.mCompanyName = finder.castView(view, R.id.company_name, "field 'mCompanyName'");
    view = finder.findRequiredView(source, R.id.website, "field 'mWebSite'");
    target.mWebSite = finder.castView(view, R.id.website, "field 'mWebSite'");
    view = finder.findRequiredView(source, R.id.address1, "field 'mAddress1'");
    target.mAddress1 = finder.castView(view, R.id.address1, "field 'mAddress1'");
    view = finder.findRequiredView(source, R.id.address2, "field 'mAddress2'");
    target.mAddress2 = finder.castView(view, R.id.address2, "field 'mAddress2'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.video_link_url, "field 'mVideoLinkUrl'");
    target.mVideoLinkUrl = finder.castView(view, R.id.video_link_url, "field 'mVideoLinkUrl'");
  }

  /**
   * Only the field references are cleared; the views and their listeners are left as they are.
   */
  @Override public void unbind(T target) {
    target.mLinkedInBtn = null;
    target.mSelectLogoText = null;
    target.mLogoImage = null;
    target.mFullName = null;
    target.mJobTitle = null;
    target.mCompanyName = null;
    target.mWebSite = null;
    target.mAddress1 = null;
    target.mAddress2 = null;
    target.mEmail = null;
    target.mPhone = null;
    target.mVideoLinkUrl = null;
  }
}
