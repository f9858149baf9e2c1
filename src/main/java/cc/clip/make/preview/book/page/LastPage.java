/*
 * Renders the last inner page once: a transparent 1000×1000 canvas with a left-side shadow and the
 * centre logo stretched over it, cached as last_page.png.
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

public final class LastPage extends BasePage {
	private final File imageFile;

	public LastPage(File dir) {
		imageFile = new File(dir, "last_page.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			// The shadow goes down before the logo, so the logo covers it wherever it is opaque.
			drawSideShadow(context, canvas, VideoBook.Side.LEFT);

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
