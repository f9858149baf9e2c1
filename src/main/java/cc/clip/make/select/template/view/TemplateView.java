/*
 * Base cell for a template. layoutThumbnail shows the bitmap center-cropped in the thumbnail,
 * sizes the thumbnail to the on-screen rectangle of the template drawable and centers it in the
 * layout. template, thumbnail and bitmap must be set, and template must hold a drawable, before it
 * runs.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TemplateView extends RelativeLayout {

	public ImageView thumbnail;
	public ImageView template;
	public Bitmap bitmap;

	public TemplateView(Context context) {
		super(context);
	}

	/**
	 * Shows the bitmap in the thumbnail, sized to the area the template image occupies.
	 */
	void layoutThumbnail() {
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnail.setImageBitmap(bitmap);

		RectF templateRect = getTemplateRect();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) templateRect.width(),
				(int) templateRect.height());
		params.addRule(CENTER_IN_PARENT, -1);
		thumbnail.setLayoutParams(params);
	}

	private RectF getTemplateRect() {
		RectF rectF = new RectF();
		// The drawable's intrinsic bounds are mapped through the ImageView's image matrix. For
		// example, a 200x100 drawable drawn at scale 0.5 gives a 100x50 rect, and the int casts in
		// layoutThumbnail drop any fractions.
		rectF.right = rectF.left + template.getDrawable().getIntrinsicWidth();
		rectF.bottom = rectF.top + template.getDrawable().getIntrinsicHeight();
		template.getImageMatrix().mapRect(rectF);
		return rectF;
	}

}
