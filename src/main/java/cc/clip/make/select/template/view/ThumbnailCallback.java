/*
 * Load callback that casts the delivered object to a Bitmap, puts it into the view's template
 * image, and then calls layoutThumbnail so the thumbnail follows the new template size.
 */
package cc.clip.make.select.template.view;

import android.graphics.Bitmap;

import com.a.a.h.b.g;

public final class ThumbnailCallback extends g {

	final TemplateView view;

	public ThumbnailCallback(TemplateView view) {
		this.view = view;
	}

	@Override
	public final void a(Object object, com.a.a.h.a.c_2 glideAnimation) {
		Bitmap bitmap = (Bitmap) object;
		view.template.setImageBitmap(bitmap);
		view.layoutThumbnail();
	}
}
