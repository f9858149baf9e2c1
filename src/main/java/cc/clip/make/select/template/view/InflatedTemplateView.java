/*
 * Template cell that inflates its own layout. create builds the view and then runs
 * onFinishInflate. That method inflates view_templete_item into this view only once and then
 * passes this view to viewNotifier. a() looks up the template and thumbnail images through the
 * finder it is given. layoutThumbnail is posted to the main looper, so TemplateView's sizing runs
 * later on the UI thread.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cc.clip.R;

public final class InflatedTemplateView extends TemplateView
		implements org.a.a.b.a_2, org.a.a.b.b_2 {

	private boolean inflated = false;
	private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private InflatedTemplateView(Context context) {
		super(context);
		// The value returned here is handed back to the same static call two lines later, so the
		// earlier static state is restored once this view is registered.
		final org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewNotifier);
		org.a.a.b.c_2.a((org.a.a.b.b_2) this);
		org.a.a.b.c_2.a(previousNotifier);
	}

	public static TemplateView create(Context context) {
		InflatedTemplateView instance = new InflatedTemplateView(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public final void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.view_templete_item, this);
			viewNotifier.a((org.a.a.b.a_2) this);
		}
		super.onFinishInflate();
	}

	@Override
	public final void a(final org.a.a.b.a_2 finder) {
		template = (ImageView) finder.findViewById(R.id.template);
		thumbnail = (ImageView) finder.findViewById(R.id.thumbnail);
	}

	@Override
	public final void layoutThumbnail() {
		mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				InflatedTemplateView.super.layoutThumbnail();
			}
		});
	}
}
