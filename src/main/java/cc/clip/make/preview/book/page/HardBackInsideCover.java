/*
 * Renders the inside of a hard back cover once: a white 1000×1000 canvas with a right-side shadow
 * and the centre logo stretched over the full area, cached as hard_back_inside.png.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import cc.clip.R;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public final class HardBackInsideCover extends BasePage {
	private final File imageFile;

	public HardBackInsideCover(File dir) {
		imageFile = new File(dir, "hard_back_inside.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			// The fill is the WHITE cover colour whatever coverColor is passed; this page never
			// reads that argument.
			canvas.drawColor(VideoBook.CoverColor.WHITE.getColor(context));
			drawSideShadow(context, canvas, VideoBook.Side.RIGHT);

			// The logo is drawn after the shadow, so it covers the shadow wherever the artwork is
			// opaque.
			RectF r = getRectF(0, 0, 1000, 1000);
			Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_center_logo);
			canvas.drawBitmap(pattern, null, r, getPaint());
			pattern.recycle();

			ImageUtils.savePng(image, imageFile);
		}
	}

	@Override
	public final String getImagePath() {
		return imageFile.getAbsolutePath();
	}

	@Override
	public final boolean isGenerated() {
		return imageFile.exists();
	}

	@Override
	public final void deleteImage() {
		if (imageFile.exists()) {
			imageFile.delete();
		}
	}
}
