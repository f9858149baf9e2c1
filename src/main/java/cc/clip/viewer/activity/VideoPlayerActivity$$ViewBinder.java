/*
 * Fills the two view fields of a VideoPlayerActivity when ButterKnife.bind runs on it. bind finds
 * each required view by id in the source and casts it to the field's type, and unbind sets both
 * fields back to null.
 */
package cc.clip.viewer.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.clip.R;

public class VideoPlayerActivity$$ViewBinder<T extends cc.clip.viewer.activity.VideoPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_texture, "field 'mVideoTexture'");
    target.mVideoTexture = finder.castView(view, R.id.video_texture, "field 'mVideoTexture'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, android.R.id.progress, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoTexture = null;
    target.mProgressBar = null;
  }
}
