/*
 * Builds a video list cell in code: create runs the constructor and then onFinishInflate itself,
 * which inflates view_video_item into this view and passes it to bindingHelper; a then looks up
 * the duration text and thumbnail image by id and stores them in the inherited fields.
 */
package cc.clip.make.select.video.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cc.clip.R;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class InflatedVideoItemView extends VideoItemView implements a_2, b_2 {

  private boolean inflated = false;

  private InflatedVideoItemView(Context context) {
    super(context);
    // Register this view with the binding helper while it is the active notifier
    final c_2 previousNotifier = c_2.a(bindingHelper);
    c_2.a((b_2) this);
    c_2.a(previousNotifier);
  }

  public static VideoItemView create(Context context) {
    InflatedVideoItemView v = new InflatedVideoItemView(context);
    v.onFinishInflate();
    return v;
  }

  @Override
  public void onFinishInflate() {
  	// The flag makes repeated calls inflate and bind only once.
  	if (!inflated) {
  		inflated = true;
  		inflate(getContext(), R.layout.view_video_item, this);
  		bindingHelper.a((a_2)this);
  	}
  	super.onFinishInflate();
  }

  /**
   * Field initialisers run before the constructor body, so bindingHelper is already set when the
   * constructor uses it.
   */
  private final c_2 bindingHelper = new c_2();

  @Override
  public void a(a_2 finder) {
    durationView = (TextView) finder.findViewById(R.id.duration);
    thumbnail = (ImageView) finder.findViewById(R.id.image);
  }

}
